/*
 * Sets the configReaderSettings field of a SettingsFragment from a provider. injectMembers asks
 * the provider for an instance each time it runs, and the static injectConfigReaderSettings
 * assigns a given value directly to the field.
 */
package com.galdelix.s3photo;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  public SettingsFragment_MembersInjector(
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    this.configReaderSettingsProvider = configReaderSettingsProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    return new SettingsFragment_MembersInjector(configReaderSettingsProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The fragment gets whatever instance the provider returns at this call.
    injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
  }

  public static void injectConfigReaderSettings(SettingsFragment instance,
      ConfigReaderSettings configReaderSettings) {
    instance.configReaderSettings = configReaderSettings;
  }
}
