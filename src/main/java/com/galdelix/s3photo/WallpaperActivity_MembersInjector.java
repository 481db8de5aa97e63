/*
 * Sets the picasso field of a WallpaperActivity from a provider, which is asked for an instance
 * each time injectMembers runs; injectPicasso assigns a given instance directly.
 */
package com.galdelix.s3photo;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperActivity_MembersInjector implements MembersInjector<WallpaperActivity> {
  private final Provider<Picasso> picassoProvider;

  public WallpaperActivity_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<WallpaperActivity> create(Provider<Picasso> picassoProvider) {
    return new WallpaperActivity_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(WallpaperActivity instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(WallpaperActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
