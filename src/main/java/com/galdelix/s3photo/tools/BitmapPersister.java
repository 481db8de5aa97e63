/*
 * Writes a bitmap into a directory as a JPEG at quality 50 and reads it back by file name. Write
 * failures are only logged, and a missing file reads back as null.
 */
package com.galdelix.s3photo.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapPersister {
    private static final int JPEG_QUALITY = 50;
    private static final String TAG = "BitmapPersister";

    public static void save(final Bitmap bitmap, final String fileName, final File dir) {

        File mypath = new File(dir, fileName);

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(mypath);

            // The data is JPEG whatever extension fileName carries, and quality 50 trades detail
            // for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);

            fos.flush();
            fos.close();
            Log.d(TAG, "Bitmap '" + fileName + "' saved.");
        } catch (final FileNotFoundException e) {
            Log.d(TAG, e.getMessage(), e);
        } catch (final IOException e) {
            Log.d(TAG, e.getMessage(), e);
        }

    }

    public static Bitmap load(final String fileName, final File dir) {
        final File file = new File(dir, fileName);

        if (!file.exists()) {
            return null;
        }

        // decodeFile also returns null when the file exists but cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
