/*
 * Provider of an OkHttp Cache that resolves the Context provider on each get and passes the
 * Context to PicassoModule.cache, rejecting a null result with a NullPointerException.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import com.squareup.okhttp.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PicassoModule_CacheFactory implements Factory<Cache> {
  private final PicassoModule module;
  private final Provider<Context> contextProvider;

  public PicassoModule_CacheFactory(
      PicassoModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // Each call builds a new Cache on the Context's cache directory; nothing is remembered between
    // calls.
    return provideInstance(module, contextProvider);
  }

  public static Cache provideInstance(
      PicassoModule module,
      Provider<Context> contextProvider) {
    return proxyCache(module, contextProvider.get());
  }

  public static PicassoModule_CacheFactory create(
      PicassoModule module,
      Provider<Context> contextProvider) {
    // Equivalent to the constructor; stores the arguments without resolving the provider.
    return new PicassoModule_CacheFactory(module, contextProvider);
  }

  public static Cache proxyCache(PicassoModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.cache(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
