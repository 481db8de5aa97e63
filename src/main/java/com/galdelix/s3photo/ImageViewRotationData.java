/*
 * Holds an image task and a flag for refreshing starred items after that task finishes. There are
 * no setters, so both values stay as the package-private constructor set them.
 */
package com.galdelix.s3photo;

import com.galdelix.s3photo.s3.task.BaseImageTask;

public class ImageViewRotationData {

    ImageViewRotationData(BaseImageTask<?, ?, ?> imageTask, boolean shouldRefreshStarredAfterFinish) {
        this.imageTask = imageTask;
        this.shouldRefreshStarredAfterFinish = shouldRefreshStarredAfterFinish;
    }

    private BaseImageTask<?, ?, ?> imageTask;
    private boolean shouldRefreshStarredAfterFinish;

    public BaseImageTask<?, ?, ?> getImageTask() {
        return imageTask;
    }

    public boolean isShouldRefreshStarredAfterFinish() {
        return shouldRefreshStarredAfterFinish;
    }
}
