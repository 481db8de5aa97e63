/*
 * Downloads the large or extra large version of one image and stores it through BitmapPersister as
 * the file "wallpaper" in the app's external files directory. It then posts that file's path as a
 * sticky event, so a subscriber registered later still receives it. A null path reports a failed
 * download.
 */
package com.galdelix.s3photo.s3.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.event.imageview.SaveForCropEvent;
import com.galdelix.s3photo.s3.ImageSize;
import com.galdelix.s3photo.s3.ImageUtil;
import com.galdelix.s3photo.tools.BitmapPersister;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SaveForCropTask extends BaseImageTask<Pair<Integer, Integer>, Void, String> {
    private static final String WALLPAPER_FILE_NAME = "wallpaper";
    private ConfigReaderSettings configReaderSettings;
    private File externalFilesDir;
    private ImageSize wallpaperSize;

    public SaveForCropTask(Context context, ConfigReaderSettings configReaderSettings, ImageSize wallpaperSize) {
        super();

        this.configReaderSettings = configReaderSettings;
        this.externalFilesDir = context.getExternalFilesDir(null);
        this.wallpaperSize = wallpaperSize;
    }

    @Override
    protected String doInBackground(Pair<Integer, Integer>... pairs) {
        Bitmap bitmap;
        // Only LARGE and XLARGE are accepted; any other size throws instead of downloading.
        // pairs[0].first is the image id and second is the category id.
        if (this.wallpaperSize == ImageSize.LARGE) {
            bitmap = ImageUtil.getLarge(pairs[0].first, pairs[0].second, configReaderSettings);
        } else if (this.wallpaperSize == ImageSize.XLARGE) {
            bitmap = ImageUtil.getExtraLarge(pairs[0].first, pairs[0].second, configReaderSettings);
        } else {
            throw new IllegalArgumentException("image size can only be large or xlarge");
        }
        if (bitmap != null) {
            BitmapPersister.save(bitmap, WALLPAPER_FILE_NAME, externalFilesDir);
            // The path is built from the same directory and name that save wrote to.
            return new File(externalFilesDir, WALLPAPER_FILE_NAME).toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);

        EventBus.getDefault().postSticky(new SaveForCropEvent(filePath));
    }
}
