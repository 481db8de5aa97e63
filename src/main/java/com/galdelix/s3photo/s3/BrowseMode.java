package com.galdelix.s3photo.s3;

/**
 * How the grid lists images: the current category, newest first (CATEGORY, BROWSE), shuffled
 * (RANDOM), or the starred images of all categories (STAR).
 */
public enum BrowseMode {
    BROWSE, CATEGORY, RANDOM, STAR
}
