/*
 * Fills MainActivityNew's two public @Inject fields from providers. injectMembers calls get on
 * each provider at the moment of injection, so the activity receives whatever instance the
 * provider returns then. ConfigReaderSettings is set before ConfigHolder. The static inject
 * methods assign one field directly, so a caller that already holds a value can set it without a
 * provider.
 */
package com.galdelix.s3photo;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.modules.ConfigHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityNew_MembersInjector implements MembersInjector<MainActivityNew> {
  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  private final Provider<ConfigHolder> configHolderProvider;

  public MainActivityNew_MembersInjector(
      Provider<ConfigReaderSettings> configReaderSettingsProvider,
      Provider<ConfigHolder> configHolderProvider) {
    this.configReaderSettingsProvider = configReaderSettingsProvider;
    this.configHolderProvider = configHolderProvider;
  }

  public static MembersInjector<MainActivityNew> create(
      Provider<ConfigReaderSettings> configReaderSettingsProvider,
      Provider<ConfigHolder> configHolderProvider) {
    return new MainActivityNew_MembersInjector(configReaderSettingsProvider, configHolderProvider);
  }

  @Override
  public void injectMembers(MainActivityNew instance) {
    injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    injectConfigHolder(instance, configHolderProvider.get());
  }

  public static void injectConfigReaderSettings(MainActivityNew instance,
      ConfigReaderSettings configReaderSettings) {
    instance.configReaderSettings = configReaderSettings;
  }

  public static void injectConfigHolder(MainActivityNew instance, ConfigHolder configHolder) {
    instance.configHolder = configHolder;
  }
}
