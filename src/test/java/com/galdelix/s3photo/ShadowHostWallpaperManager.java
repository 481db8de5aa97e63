package com.galdelix.s3photo;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper, in place of Robolectric's ShadowWallpaperManager: on SDK 35 that one
 * can't load (it names android.app.wallpaper.WallpaperDescription, a class of SDK 36). Keeps the
 * bitmap set for each screen and, like a device that reports no desired size, answers 0 for it.
 */
@Implements(WallpaperManager.class)
public class ShadowHostWallpaperManager {
    private final Map<Integer, Bitmap> wallpapers = new HashMap<>();

    @Implementation
    protected int getDesiredMinimumWidth() {
        return 0;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return 0;
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            wallpapers.put(WallpaperManager.FLAG_SYSTEM, bitmap);
        }
        if ((which & WallpaperManager.FLAG_LOCK) != 0) {
            wallpapers.put(WallpaperManager.FLAG_LOCK, bitmap);
        }
        return 1;
    }

    public Bitmap getWallpaper(int which) {
        return wallpapers.get(which);
    }
}
