/*
 * Dagger module that supplies the config reader settings, a config reader and a ConfigHolder
 * primed with the first sorted category. configHolder loads the stored config, falls back to a
 * mock config when none is stored, and starts browsing in CATEGORY mode.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import com.galdelix.s3photo.config.ConfigPrefs;
import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.PhotosScope;
import com.galdelix.s3photo.s3.BrowseMode;
import com.galdelix.s3photo.s3.ImageIterator;

import dagger.Provides;

import java.util.Collections;
import java.util.List;

@dagger.Module
public class ConfigModule {
    @Provides
    @PhotosScope
    public ConfigReaderSettings configReaderSettings(Context context) {
        return new ConfigReaderSettings(context);
    }

    @Provides
    @PhotosScope
    public ConfigHolder configHolder(Context context, ConfigReaderSettings configReaderSettings) {
        Config config = ConfigPrefs.loadConfig(context);
        if (config == null) {
            config = ConfigPrefs.getMockConfig(context, configReaderSettings);
        }
        List<Category> categories = config.getCategoryConfig().getCategories();
        // Sorts by Category's natural ordering, so the category that sorts lowest becomes the
        // current one; an empty list makes get(0) throw IndexOutOfBoundsException.
        Collections.sort(categories);
        Category currentCategory = categories.get(0);

        // The iterator and the holder are given the same CATEGORY mode so that they start in
        // agreement.
        ImageIterator imageIterator = new ImageIterator(currentCategory.getImageCount(), currentCategory.getNewImageStart(), BrowseMode.CATEGORY);
        return new ConfigHolder(config, currentCategory, BrowseMode.CATEGORY, imageIterator);
    }

    @Provides
    @PhotosScope
    public ConfigReader configReader(Context context, ConfigReaderSettings configReaderSettings) {
        return new ConfigReader(context, configReaderSettings);
    }
}
