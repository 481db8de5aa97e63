/*
 * Dagger module that wires Picasso to an OkHttp client with a disk cache in the app cache
 * directory. None of its methods is scoped, so each request rebuilds whatever it asks for.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import com.galdelix.s3photo.R;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

@dagger.Module
public class PicassoModule {

    @Provides
    public Picasso picasso(Context context, OkHttpDownloader okHttpDownloader) {
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(okHttpDownloader);
        Picasso built = builder.build();
        // One boolean resource switches both the on-image debug indicators and logging.
        boolean debug = context.getResources().getBoolean(R.bool.picasso_display_indicators);
        built.setIndicatorsEnabled(debug);
        built.setLoggingEnabled(debug);
        // Only the first Picasso registered becomes the global singleton; later builds are still
        // returned to their caller.
        try {
            Picasso.setSingletonInstance(built);
        } catch (IllegalStateException ignored) {
            // Picasso instance was already set.
        }
        return built;
    }

    @Provides
    public OkHttpDownloader okHttpDownloader(Cache cache, OkHttpClient okHttpClient) {

        okHttpClient.setCache(cache);

        return new OkHttpDownloader(okHttpClient);

    }

    @Provides
    public OkHttpClient okHttpClient() {
        return new OkHttpClient();
    }

    @Provides
    public Cache cache(Context context) {
        // The maximum size is Integer.MAX_VALUE, 2147483647 bytes (about 2 GiB), widened to long.
        return new Cache(context.getCacheDir(), (long) Integer.MAX_VALUE);
    }
}
