/*
 * Module that gives the Context passed to its constructor to every binding that needs a Context.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import dagger.Provides;

@dagger.Module
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context getContext() {
        return context;
    }
}
