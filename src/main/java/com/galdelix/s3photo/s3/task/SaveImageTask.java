/*
 * Saves the large size of one image to the device's media store on a background thread, then posts
 * whether that worked as a sticky SaveImageEvent.
 */
package com.galdelix.s3photo.s3.task;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.event.imageview.SaveImageEvent;
import com.galdelix.s3photo.s3.ImageUtil;

import org.greenrobot.eventbus.EventBus;

public class SaveImageTask extends BaseImageTask<Pair<Integer, Integer>, Void, Boolean> {
    private ConfigReaderSettings configReaderSettings;
    private Context context;

    public SaveImageTask(Context context, ConfigReaderSettings configReaderSettings) {
        super();

        this.context = context;
        this.configReaderSettings = configReaderSettings;
    }

    @Override
    protected Boolean doInBackground(Pair<Integer, Integer>... pairs) {
        // Only pairs[0] is used: first is the image id, second is the category id. The large size
        // is saved to the gallery.
        Uri imageUri = ImageUtil.saveLarge(context, pairs[0].first, pairs[0].second, configReaderSettings);
        // A null Uri covers both a failed download and a failed write.
        if (imageUri != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Posted on the main thread, and sticky, so a subscriber that registers afterwards still
        // gets the last result.
        EventBus.getDefault().postSticky(new SaveImageEvent(result));
    }
}
