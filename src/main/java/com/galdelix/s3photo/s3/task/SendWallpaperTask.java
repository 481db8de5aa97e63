/*
 * Stores the small size of one image in the media store in the background. It then posts the
 * resulting content Uri, or null on any failure, as a sticky SendWallpaperEvent.
 */
package com.galdelix.s3photo.s3.task;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.event.imageview.SendWallpaperEvent;
import com.galdelix.s3photo.s3.ImageUtil;

import org.greenrobot.eventbus.EventBus;

public class SendWallpaperTask extends BaseImageTask<Pair<Integer, Integer>, Void, Uri> {
    private ConfigReaderSettings configReaderSettings;
    private Context context;

    public SendWallpaperTask(Context context, ConfigReaderSettings configReaderSettings) {
        super();

        this.context = context;
        this.configReaderSettings = configReaderSettings;
    }

    @Override
    protected Uri doInBackground(Pair<Integer, Integer>... pairs) {
        // pairs[0].first is the image id and pairs[0].second is the category id.
        return ImageUtil.saveSmall(context, pairs[0].first, pairs[0].second, configReaderSettings);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        super.onPostExecute(uri);

        // A subscriber must handle a null Uri, which marks a failed download or write.
        EventBus.getDefault().postSticky(new SendWallpaperEvent(uri));
    }
}
