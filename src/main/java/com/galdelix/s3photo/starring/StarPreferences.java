/*
 * Persists starred items in one private SharedPreferences file named "star_prefs". The current
 * format stores a whole StarList as JSON under one key. The deprecated methods read, write and
 * remove an older key that holds integer ids joined by semicolons. Both keys live in the same file
 * until deleteStarPrefs removes the old one.
 */
package com.galdelix.s3photo.starring;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class StarPreferences {
    private static final String STAR_PREF_NAME = "star_prefs";

    // deprecated
    private static final String STARRED_ITEMS = "starred";
    private static final String DELIMITER = ";";

    // new
    private static final String STARRED_ITEMS_NEW = "starredNew";

    public static final StarList loadStars(final Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences(STAR_PREF_NAME, Context.MODE_PRIVATE);
        // An absent key yields the empty string, which Gson turns into null rather than an object,
        // so the fallback below returns an empty list.
        final String pref = prefs.getString(STARRED_ITEMS_NEW, "");

        StarList res = new Gson().fromJson(pref, StarList.class);
        return res != null ? res : new StarList();
    }

    public static final void saveStars(final Context context, final StarList starSet) {
        final SharedPreferences prefs =
                context.getSharedPreferences(STAR_PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(STARRED_ITEMS_NEW, new Gson().toJson(starSet));
        // commit writes synchronously, so the JSON is stored before the method returns.
        editor.commit();
    }

    @Deprecated
    public static final void deleteStarPrefs(final Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences(STAR_PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(STARRED_ITEMS);
        editor.commit();
    }

    @Deprecated
    public static final void saveStars(final Context context, final List<Integer> starred) {
        final SharedPreferences prefs =
                context.getSharedPreferences(STAR_PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // For example, the ids [3, 7] are stored as "3;7".
        editor.putString(STARRED_ITEMS, TextUtils.join(DELIMITER, starred));
        editor.commit();
    }

    @Deprecated
    public static final List<Integer> loadStarsOld(final Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences(STAR_PREF_NAME, Context.MODE_PRIVATE);
        final String pref = prefs.getString(STARRED_ITEMS, "");

        final List<Integer> res =
                Collections.synchronizedList(new ArrayList<Integer>());

        // TextUtils.split returns an empty array for an empty string, so a missing key loads as an
        // empty list; any non-numeric piece makes Integer.valueOf throw NumberFormatException.
        final String[] ids =
                TextUtils.split(pref, DELIMITER);
        for (String id : ids) {
            res.add(Integer.valueOf(id));
        }

        return res;
    }
}
