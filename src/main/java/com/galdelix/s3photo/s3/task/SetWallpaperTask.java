/*
 * Applies a bitmap as wallpaper off the main thread and posts the boolean outcome as a sticky
 * WallpaperSetResultEvent.
 */
package com.galdelix.s3photo.s3.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.galdelix.s3photo.event.imageview.WallpaperSetResultEvent;
import com.galdelix.s3photo.s3.ImageUtil;

import org.greenrobot.eventbus.EventBus;

public class SetWallpaperTask extends BaseImageTask<Pair<Bitmap, Integer>, Void, Boolean> {
    private Context context;

    public SetWallpaperTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Pair<Bitmap, Integer>... pairs) {
        // first is the bitmap and second the wallpaper flags, which only take effect from Android
        // 7.0 on.
        return ImageUtil.setWallpaper(this.context, pairs[0].first, pairs[0].second);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        EventBus.getDefault().postSticky(new WallpaperSetResultEvent(success));
    }
}
