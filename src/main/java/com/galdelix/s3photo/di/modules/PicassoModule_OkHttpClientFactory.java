/*
 * Factory for the OkHttpClient binding. get goes through provideInstance to proxyOkHttpClient,
 * which calls PicassoModule.okHttpClient on every call, so whether clients are shared depends on
 * that method; a null result throws a NullPointerException.
 */
package com.galdelix.s3photo.di.modules;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PicassoModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final PicassoModule module;

  public PicassoModule_OkHttpClientFactory(PicassoModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module);
  }

  public static OkHttpClient provideInstance(PicassoModule module) {
    return proxyOkHttpClient(module);
  }

  public static PicassoModule_OkHttpClientFactory create(PicassoModule module) {
    return new PicassoModule_OkHttpClientFactory(module);
  }

  public static OkHttpClient proxyOkHttpClient(PicassoModule instance) {
    return Preconditions.checkNotNull(
        instance.okHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
