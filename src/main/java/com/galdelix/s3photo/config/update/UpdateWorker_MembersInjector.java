/*
 * Fills UpdateWorker's two injected fields from providers. injectMembers takes one value from each
 * provider per call, the reader first and then the settings. The static injectors let a component
 * assign values it already holds directly, as DaggerPhotosComponent does.
 */
package com.galdelix.s3photo.config.update;

import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateWorker_MembersInjector implements MembersInjector<UpdateWorker> {
  private final Provider<ConfigReader> configReaderProvider;

  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  /**
   * Keeps the providers without calling them, so nothing is created until injectMembers runs.
   */
  public UpdateWorker_MembersInjector(
      Provider<ConfigReader> configReaderProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    this.configReaderProvider = configReaderProvider;
    this.configReaderSettingsProvider = configReaderSettingsProvider;
  }

  public static MembersInjector<UpdateWorker> create(
      Provider<ConfigReader> configReaderProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    return new UpdateWorker_MembersInjector(configReaderProvider, configReaderSettingsProvider);
  }

  @Override
  public void injectMembers(UpdateWorker instance) {
    injectConfigReader(instance, configReaderProvider.get());
    injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
  }

  /**
   * Writes the public field directly, which is why UpdateWorker's injected fields cannot be
   * private.
   */
  public static void injectConfigReader(UpdateWorker instance, ConfigReader configReader) {
    instance.configReader = configReader;
  }

  public static void injectConfigReaderSettings(UpdateWorker instance,
      ConfigReaderSettings configReaderSettings) {
    instance.configReaderSettings = configReaderSettings;
  }
}
