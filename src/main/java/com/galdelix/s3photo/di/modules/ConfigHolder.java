/*
 * Mutable holder that ConfigModule builds with the loaded config, the first category, its browse
 * mode and an image iterator. Callers read and swap these four values through plain getters and
 * setters, with no locking or validation.
 */
package com.galdelix.s3photo.di.modules;

import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.s3.BrowseMode;
import com.galdelix.s3photo.s3.ImageIterator;

/**
 * Holds config and current category, together with the browse mode and image iterator.
 */
public class ConfigHolder {
    private Config config;
    private Category currentCategory;
    private BrowseMode browseMode;
    private ImageIterator imageIterator;

    /**
     * Package-private, so only classes in this package, such as ConfigModule, can create a holder;
     * the arguments are stored as given, nulls included.
     */
    ConfigHolder(Config config, Category currentCategory, BrowseMode browseMode, ImageIterator imageIterator) {
        this.config = config;
        this.currentCategory = currentCategory;
        this.browseMode = browseMode;
        this.imageIterator = imageIterator;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Replaces the iterator without touching browseMode or currentCategory, so callers must keep
     * the three consistent themselves.
     */
    public void setImageIterator(ImageIterator imageIterator) {
        this.imageIterator = imageIterator;
    }

    public ImageIterator getImageIterator() {
        return imageIterator;
    }

    public Category getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }

    public BrowseMode getBrowseMode() {
        return browseMode;
    }

    public void setBrowseMode(BrowseMode browseMode) {
        this.browseMode = browseMode;
    }
}
