/*
 * Writes the three injected fields of an ImageAdapter: configReaderSettings, picasso and
 * configHolder. The constructor keeps one Provider per field, and create just wraps that
 * constructor. injectMembers pulls a value from each provider in turn and passes it to the
 * matching static setter, which assigns the package-visible field directly.
 */
package com.galdelix.s3photo.views.grid;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageAdapter_MembersInjector implements MembersInjector<ImageAdapter> {
  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<ConfigHolder> configHolderProvider;

  public ImageAdapter_MembersInjector(Provider<ConfigReaderSettings> configReaderSettingsProvider, Provider<Picasso> picassoProvider, Provider<ConfigHolder> configHolderProvider) {
    this.configReaderSettingsProvider = configReaderSettingsProvider;
    this.picassoProvider = picassoProvider;
    this.configHolderProvider = configHolderProvider;
  }

  public static MembersInjector<ImageAdapter> create(Provider<ConfigReaderSettings> configReaderSettingsProvider, Provider<Picasso> picassoProvider, Provider<ConfigHolder> configHolderProvider) {
    return new ImageAdapter_MembersInjector(configReaderSettingsProvider, picassoProvider, configHolderProvider);
  }

  @Override
  public void injectMembers(ImageAdapter instance) {
    // Each call asks every provider again, so whether adapters share instances depends on how
    // those providers are scoped.
    injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    injectPicasso(instance, picassoProvider.get());
    injectConfigHolder(instance, configHolderProvider.get());
  }

  public static void injectConfigReaderSettings(ImageAdapter instance, ConfigReaderSettings configReaderSettings) {
    instance.configReaderSettings = configReaderSettings;
  }

  public static void injectPicasso(ImageAdapter instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectConfigHolder(ImageAdapter instance, ConfigHolder configHolder) {
    instance.configHolder = configHolder;
  }
}
