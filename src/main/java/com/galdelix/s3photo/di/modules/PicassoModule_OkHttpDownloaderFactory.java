/*
 * Provider of OkHttpDownloader that draws a Cache and an OkHttpClient from its two providers and
 * hands them to PicassoModule.okHttpDownloader, which attaches the cache to the client before
 * wrapping it. The result is checked for null before it is returned.
 */
package com.galdelix.s3photo.di.modules;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PicassoModule_OkHttpDownloaderFactory implements Factory<OkHttpDownloader> {
  private final PicassoModule module;
  private final Provider<Cache> cacheProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public PicassoModule_OkHttpDownloaderFactory(
      PicassoModule module,
      Provider<Cache> cacheProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OkHttpDownloader get() {
    // Delegates to the static method so that get and direct callers of provideInstance share one
    // code path.
    return provideInstance(module, cacheProvider, okHttpClientProvider);
  }

  public static OkHttpDownloader provideInstance(
      PicassoModule module,
      Provider<Cache> cacheProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // The Cache is fetched before the client, and both values go straight to the module without
    // being stored.
    return proxyOkHttpDownloader(module, cacheProvider.get(), okHttpClientProvider.get());
  }

  public static PicassoModule_OkHttpDownloaderFactory create(
      PicassoModule module,
      Provider<Cache> cacheProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Builds a factory without resolving either provider.
    return new PicassoModule_OkHttpDownloaderFactory(module, cacheProvider, okHttpClientProvider);
  }

  public static OkHttpDownloader proxyOkHttpDownloader(
      PicassoModule instance, Cache cache, OkHttpClient okHttpClient) {
    // A null from okHttpDownloader is rejected with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.okHttpDownloader(cache, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
