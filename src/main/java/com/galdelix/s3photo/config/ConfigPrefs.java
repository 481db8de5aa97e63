/*
 * Stores one Config as JSON text under a single key in private SharedPreferences, reads it back
 * with Gson, and builds a fallback Config from a bundled string resource. ConfigReader calls
 * loadConfig first, calls storeConfig after a successful download, and calls getMockConfig when
 * neither the cache nor a download gives a result.
 */
package com.galdelix.s3photo.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galdelix.s3photo.R;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import java.util.Calendar;

public class ConfigPrefs {

    private static final String CONFIG_PREFS = "config-prefs";
    private static final String CONFIG_KEY = "config";

    public static Config loadConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        // With the empty default, Gson returns null when nothing was stored, and ConfigReader
        // treats that null as having no cached config.
        String configStr = preferences.getString(CONFIG_KEY, "");
        Gson gson = new Gson();
        return gson.fromJson(configStr, Config.class);
    }

    public static void storeConfig(Context context, Config config) {
        Gson gson = new Gson();
        String configStr = gson.toJson(config);
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CONFIG_KEY, configStr);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later loadConfig already sees the new value.
        editor.apply();
    }

    public static Config getMockConfig(Context context, ConfigReaderSettings configReaderSettings) {

        String configStr = context.getString(R.string.mock_config);
        Gson gson = new Gson();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based and fields not set here keep the current time of day; the
        // mock gets a fixed past save time instead of now.
        calendar.set(2000, 1, 1);
        Config config = gson.fromJson(configStr, Config.class);
        config.setConfigUrl(configReaderSettings.getConfigLocation());
        config.setDateSaved(calendar.getTime());

        return config;
    }


}
