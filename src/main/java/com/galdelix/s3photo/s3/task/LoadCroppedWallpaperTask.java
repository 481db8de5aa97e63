/*
 * Reads back the bitmap stored under the name "wallpaper" in the app's external files directory,
 * the same name SaveForCropTask writes. It then posts that bitmap with the wallpaper flags as a
 * sticky event on the main thread.
 */
package com.galdelix.s3photo.s3.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.galdelix.s3photo.event.imageview.CroppedWallpaperLoadedEvent;
import com.galdelix.s3photo.tools.BitmapPersister;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class LoadCroppedWallpaperTask extends BaseImageTask<Pair<Integer, Integer>, Void, Bitmap> {
    private static final String WALLPAPER_FILE_NAME = "wallpaper";
    private File externalFilesDir;
    private int flags;

    public LoadCroppedWallpaperTask(Context context, int flags) {
        super();

        this.flags = flags;
        this.externalFilesDir = context.getExternalFilesDir(null);
    }

    @Override
    protected Bitmap doInBackground(Pair<Integer, Integer>... pairs) {
        // The parameters are ignored; the file location is fixed at construction.
        return BitmapPersister.load(WALLPAPER_FILE_NAME, externalFilesDir);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        EventBus.getDefault().postSticky(new CroppedWallpaperLoadedEvent(bitmap, this.flags));
    }
}
