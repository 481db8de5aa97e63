/*
 * Chooses the Config the app uses: the cached copy, a fresh copy downloaded as JSON from the
 * configured URL, or the bundled mock. readConfig downloads when the caller asks, the cache is too
 * old or the cache came from another URL. A successful download is stamped and written back to the
 * cache. The result stays in a field that getConfig returns, which is null until readConfig has
 * run.
 */
package com.galdelix.s3photo.config;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Calendar;

public class ConfigReader {

    public static final String OLD_STARRED_CATEGORY_NAME = "_oldstarred";

    private static final String TAG = ConfigReader.class.getSimpleName();

    private ConfigReaderSettings configReaderSettings;
    private Context context;

    private Config config;

    public ConfigReader(Context context, ConfigReaderSettings configReaderSettings) {
        this.configReaderSettings = configReaderSettings;
        this.context = context;
    }

    public Config getConfig() {
        return config;
    }

    /**
     *  Reads the config file from shared prefs or remote server
     *
     * @param forceReload configuration way re-read from the remote server
     * @return configuration file
     */
    public Config readConfig(boolean forceReload) {
        Config cachedConfig = ConfigPrefs.loadConfig(context);
        // The caller's flag can only add a reload, so a stale or relocated cache forces one even
        // when false is passed.
        forceReload |= shouldForceConfigReload(cachedConfig);
        if (cachedConfig != null && !forceReload) {
            useCachedConfig(cachedConfig);
        } else {
            Config loadedConfig = readConfigFromS3();
            // A failed download keeps the old cache, or the mock if there is none, and nothing is
            // written back.
            if (loadedConfig == null) {
                useCachedConfig(cachedConfig);
            } else {
                useLoadedConfig(loadedConfig);
            }
        }
        return getConfig();
    }

    private void useCachedConfig(Config config) {
        if (config != null) {
            this.config = config;
        } else {
            // no cached config available, fall back to the bundled mock config
            this.config = ConfigPrefs.getMockConfig(context, configReaderSettings);
        }
    }

    private void useLoadedConfig(Config config) {
        this.config = config;
        // This stamp is what the age check measures from, and the stored URL lets a later change
        // of location be detected.
        this.config.setDateSaved(Calendar.getInstance().getTime());
        this.config.setConfigUrl(configReaderSettings.getConfigLocation());

        ConfigPrefs.storeConfig(context, this.config);
    }

    /**
     * Returns true when the cache is older than daysToUpdateConfig or was saved from a URL other
     * than the current setting, compared ignoring case, with a missing URL counting as different.
     * A null cache gives false because readConfig downloads in that case anyway. For example, a
     * config saved on day 10 with 5 days configured has a limit of day 15, so a check on day 16
     * returns true.
     */
    private boolean shouldForceConfigReload(Config config) {
        boolean forceReload;

        if (config != null && config.getDateSaved() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(config.getDateSaved());
            // check if time to reload config based on configuration
            calendar.add(Calendar.DATE, configReaderSettings.getDaysToUpdateConfig());
            Calendar rightNow = Calendar.getInstance();

            if (rightNow.after(calendar)) {
                return true;
            }
        }

        // when config location changed on configuration
        if (config == null || (config.getConfigUrl() != null &&
                configReaderSettings.getConfigLocation().equalsIgnoreCase(config.getConfigUrl()))) {
            forceReload = false;
        } else {
            forceReload = true;
        }

        return forceReload;
    }

    /**
     * Parses the whole response with Gson. Any network or parse exception is logged and gives
     * null, which makes readConfig fall back.
     */
    private Config readConfigFromS3() {
        Config loadedConfig = null;

        InputStream is = null;
        Reader isr = null;
        try {
            is = new URL(configReaderSettings.getConfigLocation()).openConnection().getInputStream();
            isr = new InputStreamReader(is);
            Gson gson = new Gson();
            loadedConfig = gson.fromJson(isr, Config.class);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        } finally {
            try {
                if (isr != null) isr.close();
                if (is != null) is.close();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }

        return loadedConfig;
    }

}
