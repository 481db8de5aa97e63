package com.galdelix.s3photo;

import android.os.AsyncTask;

/**
 * Configuration(rotation) related data of LoaderActivity
 */

// Building object that will be passed to new activity instance when the original is restarting due to configuration changes(e.g. screen rotation)
class LoaderActivityRotationData {
    /**
     * Declared loosely. LoaderActivity casts it back to InitTask, and it is null when no task was
     * started.
     */
    AsyncTask<?, ?, ?> backgroundTask;
}
