/*
 * Builds the PhotosComponent once in onCreate with a ContextModule around the application;
 * activities such as MainActivityNew cast the application context to this class and call
 * getComponent to inject themselves.
 */
package com.galdelix.s3photo;

import androidx.multidex.MultiDexApplication;

import com.galdelix.s3photo.di.DaggerPhotosComponent;
import com.galdelix.s3photo.di.PhotosComponent;
import com.galdelix.s3photo.di.modules.ContextModule;

public class S3Application extends MultiDexApplication {
    private PhotosComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        component = DaggerPhotosComponent.builder()
                .contextModule(new ContextModule(this))
                .build();
    }

    public PhotosComponent getComponent() {
        return component;
    }
}
