/*
 * Downloads images of fixed sizes by URL and hands them to the wallpaper manager or the shared
 * media store. Every bitmap getter builds its address with FileNameUtil and decodes it in
 * download, which blocks on network I/O; the task classes call these methods from doInBackground.
 * The save methods chain a download into saveImage and return the new content Uri. Failures of
 * download, encoding and I/O come back as null or false rather than as thrown exceptions.
 */
package com.galdelix.s3photo.s3;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil {
    public static Bitmap getIcon(int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return get(id, categoryId, ImageSize.ICON, configReaderSettings);
    }

    public static Bitmap getSmall(int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return get(id, categoryId, ImageSize.SMALL, configReaderSettings);
    }

    public static String getSmallUrl(int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return getFileUrl(id, categoryId, ImageSize.SMALL, configReaderSettings);
    }

    public static Bitmap getSmallTablet(int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return get(id, categoryId, ImageSize.SMALL_TABLET, configReaderSettings);
    }

    public static String getSmallTabletUrl(int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return getFileUrl(id, categoryId, ImageSize.SMALL_TABLET, configReaderSettings);
    }

    public static Bitmap getLarge(int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return get(id, categoryId, ImageSize.LARGE, configReaderSettings);
    }

    public static Bitmap getExtraLarge(int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return get(id, categoryId, ImageSize.XLARGE, configReaderSettings);
    }

    public static Uri saveLarge(Context context, int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        // Null when either the download or the write fails, since saveImage accepts a null bitmap.
        return saveImage(context, get(id, categoryId, ImageSize.LARGE, configReaderSettings));
    }

    public static Uri saveSmall(Context context, int id, int categoryId, ConfigReaderSettings configReaderSettings) {
        return saveImage(context, getSmall(id, categoryId, configReaderSettings));
    }

    /**
     * Returns false for a null bitmap or an IOException from the wallpaper manager, and true
     * otherwise.
     */
    public static boolean setWallpaper(Context context, Bitmap wallpaperBitmap, int flags) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            if (wallpaperBitmap != null) {
                // From Android 7.0 on, the flags choose home or lock screen, the null crop hint
                // uses the whole bitmap, and true allows backup. Older versions ignore the flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(wallpaperBitmap, null, true, flags);
                } else {
                    wallpaperManager.setBitmap(wallpaperBitmap);
                }
                return true;
            }
        } catch (IOException e) {}
        return false;
    }

    private static Uri saveImage(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            OutputStream fos = null;
            Uri imageUri = null;
            try {
                ContentValues values = new ContentValues();
                // The title is the current time in milliseconds, while DATE_ADDED below is in
                // seconds, for example 12,345 ms stored as 12.
                values.put(MediaStore.Images.ImageColumns.TITLE, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, "photo");
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "photo");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);

                // The row is created first, and the content Uri it returns is the target of the
                // JPEG stream.
                imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (imageUri != null) {
                    fos = context.getContentResolver().openOutputStream(imageUri);
                    // JPEG quality is 70, which matches the "image/jpeg" MIME type set above. A
                    // failed encode or write removes the row again and returns null.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                        context.getContentResolver().delete(imageUri, null, null);
                        imageUri = null;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                imageUri = null;
            } finally {
                // The stream is closed on every path, and only after compress has finished
                // writing.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return imageUri;
        }
        return null;
    }

    private static Bitmap get(int id, int categoryId, ImageSize imageSize, ConfigReaderSettings configReaderSettings)
    {
        String pathSource = FileNameUtil.getFileName(id, categoryId, imageSize, configReaderSettings);
        return download(pathSource);
    }

    public static String getFileUrl(int id, int categoryId, ImageSize imageSize, ConfigReaderSettings configReaderSettings) {
        return FileNameUtil.getFileName(id, categoryId, imageSize, configReaderSettings);
    }

    /**
     * Returns null when the URL is malformed, when the connection or read fails, when the data
     * can't be decoded, or when decoding runs out of memory.
     */
    private static Bitmap download(String pathSource)
    {
        Bitmap imgBitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A 16 KiB scratch buffer for the decoder.
        o.inTempStorage = new byte[16 * 1024];

        InputStream is = null;
        try {
            URL url = new URL(pathSource);
            URLConnection ucon = url.openConnection();
            is = ucon.getInputStream();
            imgBitmap = BitmapFactory.decodeStream(is, null, o);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // image too large to decode, null is returned
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imgBitmap;
    }
}
