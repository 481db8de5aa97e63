/*
 * Fills the three injected fields of an ImageViewActivity from Dagger providers. A caller builds
 * the injector with create or the constructor, and then injectMembers takes one value from each
 * provider and writes it through the matching static setter. The static setters can also be called
 * on their own to assign a single field without going through a provider.
 */
package com.galdelix.s3photo;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageViewActivity_MembersInjector implements MembersInjector<ImageViewActivity> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<ConfigHolder> configHolderProvider;

  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  public ImageViewActivity_MembersInjector(
      Provider<Picasso> picassoProvider,
      Provider<ConfigHolder> configHolderProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    this.picassoProvider = picassoProvider;
    this.configHolderProvider = configHolderProvider;
    this.configReaderSettingsProvider = configReaderSettingsProvider;
  }

  public static MembersInjector<ImageViewActivity> create(
      Provider<Picasso> picassoProvider,
      Provider<ConfigHolder> configHolderProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    return new ImageViewActivity_MembersInjector(
        picassoProvider, configHolderProvider, configReaderSettingsProvider);
  }

  @Override
  public void injectMembers(ImageViewActivity instance) {
    // Each get call asks its provider at injection time, so whether the activity gets a shared or
    // a new instance depends on that provider's binding. The fields are filled in the order
    // Picasso, ConfigHolder, ConfigReaderSettings.
    injectPicasso(instance, picassoProvider.get());
    injectConfigHolder(instance, configHolderProvider.get());
    injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
  }

  public static void injectPicasso(ImageViewActivity instance, Picasso picasso) {
    // Assigns the activity's field directly rather than through a setter, so the field must be
    // visible from this package.
    instance.picasso = picasso;
  }

  public static void injectConfigHolder(ImageViewActivity instance, ConfigHolder configHolder) {
    instance.configHolder = configHolder;
  }

  public static void injectConfigReaderSettings(
      ImageViewActivity instance, ConfigReaderSettings configReaderSettings) {
    instance.configReaderSettings = configReaderSettings;
  }
}
