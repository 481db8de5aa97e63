/*
 * Holds a primitive boolean result, so unlike a boxed flag it is never null.
 */
package com.galdelix.s3photo.event.imageview;

public class WallpaperSetResultEvent {
    private boolean result;

    public WallpaperSetResultEvent(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
