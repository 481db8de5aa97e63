/*
 * Provider of Picasso that resolves a Context and an OkHttpDownloader on each get and passes them
 * to PicassoModule.picasso, which builds and configures a Picasso instance and tries to register
 * it as the global singleton. A null result is rejected with a NullPointerException.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PicassoModule_PicassoFactory implements Factory<Picasso> {
  private final PicassoModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpDownloader> okHttpDownloaderProvider;

  public PicassoModule_PicassoFactory(
      PicassoModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpDownloader> okHttpDownloaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpDownloaderProvider = okHttpDownloaderProvider;
  }

  @Override
  public Picasso get() {
    // Every call reaches the module again, so repeated gets build separate Picasso instances, each
    // on whatever downloader okHttpDownloaderProvider returns at that moment.
    return provideInstance(module, contextProvider, okHttpDownloaderProvider);
  }

  public static Picasso provideInstance(
      PicassoModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpDownloader> okHttpDownloaderProvider) {
    // The Context is resolved before the downloader, in argument order.
    return proxyPicasso(module, contextProvider.get(), okHttpDownloaderProvider.get());
  }

  public static PicassoModule_PicassoFactory create(
      PicassoModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpDownloader> okHttpDownloaderProvider) {
    return new PicassoModule_PicassoFactory(module, contextProvider, okHttpDownloaderProvider);
  }

  public static Picasso proxyPicasso(
      PicassoModule instance, Context context, OkHttpDownloader okHttpDownloader) {
    return Preconditions.checkNotNull(
        instance.picasso(context, okHttpDownloader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
