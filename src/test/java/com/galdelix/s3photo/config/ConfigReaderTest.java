/*
 * Tests how ConfigReader.readConfig picks its source: the cached config in ConfigPrefs, a new read
 * from the configured location, or the mock config. cache stores a one-category config with a
 * chosen save date and URL. The assertions tell the sources apart by the first category name:
 * "Cached" for the cache, "Animals" for the bucket's config.
 */
package com.galdelix.s3photo.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galdelix.s3photo.HostTestSupport;
import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest extends HostTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigReaderSettings settings = new ConfigReaderSettings(app);

    /**
     * A cached config of one category, "Cached", saved daysAgo days ago from configUrl.
     */
    private void cache(int daysAgo, String configUrl) {
        // Starts from the mock config so every other field is filled, then replaces the categories
        // with the single "Cached" one.
        Config cached = ConfigPrefs.getMockConfig(app, settings);
        cached.getCategoryConfig().getCategories().clear();
        cached.getCategoryConfig().getCategories().add(new Category(9, "Cached", "", 3, 0));
        Calendar saved = Calendar.getInstance();
        // For example, daysAgo 0 keeps the current time and 3 moves the date three days back.
        saved.add(Calendar.DATE, -daysAgo);
        cached.setDateSaved(saved.getTime());
        cached.setConfigUrl(configUrl);
        ConfigPrefs.storeConfig(app, cached);
    }

    private static String firstName(Config config) {
        return config.getCategoryConfig().getCategories().get(0).getName();
    }

    @Test
    public void freshCacheIsUsedWithoutReading() {
        // Saved today from the current location, so the cache is used as is.
        cache(0, settings.getConfigLocation());
        assertEquals("Cached", firstName(new ConfigReader(app, settings).readConfig(false)));
    }

    @Test
    public void staleOrMovedCacheIsReadAgainAndStored() {
        // One day past the update interval, so the cache is stale and the bucket is read again.
        cache(settings.getDaysToUpdateConfig() + 1, settings.getConfigLocation());
        assertEquals("Animals", firstName(new ConfigReader(app, settings).readConfig(false)));

        // A fresh cache from a different URL is still re-read. The new config is stored with the
        // current location.
        cache(0, "http://127.0.0.1:8089/old-config.json");
        Config read = new ConfigReader(app, settings).readConfig(false);
        assertEquals("Animals", firstName(read));
        assertEquals(settings.getConfigLocation(), ConfigPrefs.loadConfig(app).getConfigUrl());
        assertEquals("Animals", firstName(ConfigPrefs.loadConfig(app)));
    }

    @Test
    public void failedReadFallsBackToTheCacheThenToTheMockConfig() throws Exception {
        // With config.json gone from the bucket, the read fails.
        Files.delete(bucket.resolve("config.json"));
        cache(settings.getDaysToUpdateConfig() + 1, settings.getConfigLocation());
        // The failed read falls back to the stale cache.
        assertEquals("Cached", firstName(new ConfigReader(app, settings).readConfig(true)));

        // Clearing "config-prefs" removes the cache. The reader then returns the mock config, with
        // three categories and a save date in 2000.
        app.getSharedPreferences("config-prefs", 0).edit().clear().commit();
        Config mock = new ConfigReader(app, settings).readConfig(true);
        assertEquals(3, mock.getCategoryConfig().getCategories().size());
        Calendar saved = Calendar.getInstance();
        saved.setTime(mock.getDateSaved());
        assertEquals(2000, saved.get(Calendar.YEAR));
    }
}
