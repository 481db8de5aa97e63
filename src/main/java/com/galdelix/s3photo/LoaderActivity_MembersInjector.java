/*
 * Fills the three injected fields of a LoaderActivity from Dagger providers. A caller builds the
 * injector with create or the constructor, and then injectMembers takes one value from each
 * provider and assigns it through the matching static setter. The order is ConfigReaderSettings,
 * then ConfigReader, then ConfigHolder. LoaderActivity's onCreate reads these fields when it
 * starts InitTask, so injection must complete before that happens. The static setters can also
 * assign a single field directly, without a provider.
 */
package com.galdelix.s3photo;

import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.modules.ConfigHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoaderActivity_MembersInjector implements MembersInjector<LoaderActivity> {
  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  private final Provider<ConfigReader> configReaderProvider;

  private final Provider<ConfigHolder> configHolderProvider;

  public LoaderActivity_MembersInjector(
      Provider<ConfigReaderSettings> configReaderSettingsProvider,
      Provider<ConfigReader> configReaderProvider,
      Provider<ConfigHolder> configHolderProvider) {
    this.configReaderSettingsProvider = configReaderSettingsProvider;
    this.configReaderProvider = configReaderProvider;
    this.configHolderProvider = configHolderProvider;
  }

  public static MembersInjector<LoaderActivity> create(
      Provider<ConfigReaderSettings> configReaderSettingsProvider,
      Provider<ConfigReader> configReaderProvider,
      Provider<ConfigHolder> configHolderProvider) {
    return new LoaderActivity_MembersInjector(
        configReaderSettingsProvider, configReaderProvider, configHolderProvider);
  }

  @Override
  public void injectMembers(LoaderActivity instance) {
    // Each get call runs at injection time, so whether the value is shared or new depends on the
    // provider's binding.
    injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    injectConfigReader(instance, configReaderProvider.get());
    injectConfigHolder(instance, configHolderProvider.get());
  }

  public static void injectConfigReaderSettings(
      LoaderActivity instance, ConfigReaderSettings configReaderSettings) {
    instance.configReaderSettings = configReaderSettings;
  }

  public static void injectConfigReader(LoaderActivity instance, ConfigReader configReader) {
    // Writes the public field directly; there is no null check, so whatever the provider returned
    // is stored as is.
    instance.configReader = configReader;
  }

  public static void injectConfigHolder(LoaderActivity instance, ConfigHolder configHolder) {
    instance.configHolder = configHolder;
  }
}
