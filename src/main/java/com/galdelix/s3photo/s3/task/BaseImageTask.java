/*
 * Common AsyncTask base; the package-private constructor allows subclasses only in this package.
 */
package com.galdelix.s3photo.s3.task;

import android.os.AsyncTask;

public abstract class BaseImageTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    BaseImageTask() {
        super();
    }
}
