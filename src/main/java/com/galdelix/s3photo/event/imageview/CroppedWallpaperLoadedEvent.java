/*
 * Holds a cropped wallpaper bitmap and an int of flags; the constructor sets both, and getters
 * read them.
 */
package com.galdelix.s3photo.event.imageview;

import android.graphics.Bitmap;

public class CroppedWallpaperLoadedEvent {
    private Bitmap bitmap;
    private int flags;

    public CroppedWallpaperLoadedEvent(Bitmap bitmap, int flags) {
        this.bitmap = bitmap;
        this.flags = flags;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getFlags() {
        return flags;
    }
}
