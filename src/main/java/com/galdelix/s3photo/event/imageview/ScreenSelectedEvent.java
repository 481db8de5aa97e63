/*
 * Holds an int of flags for a selected screen, set only by the constructor.
 */
package com.galdelix.s3photo.event.imageview;

public class ScreenSelectedEvent {
    private int flags;

    public ScreenSelectedEvent(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }
}
