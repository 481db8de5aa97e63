/*
 * Holds the Uri of an image, set once by the constructor and read by its getter.
 */
package com.galdelix.s3photo.event.imageview;

import android.net.Uri;

public class SendWallpaperEvent {
    private Uri imageUri;

    public SendWallpaperEvent(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
