/*
 * Sets the configReaderSettings field of a CategoryAdapter from a Dagger Provider. Each
 * injectMembers call asks the provider for a value and hands it to the static setter. The setter
 * writes the package-visible field directly, which is why that field in CategoryAdapter is not
 * private.
 */
package com.galdelix.s3photo.views.category;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryAdapter_MembersInjector implements MembersInjector<CategoryAdapter> {
  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  public CategoryAdapter_MembersInjector(Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    this.configReaderSettingsProvider = configReaderSettingsProvider;
  }

  public static MembersInjector<CategoryAdapter> create(Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    return new CategoryAdapter_MembersInjector(configReaderSettingsProvider);
  }

  @Override
  public void injectMembers(CategoryAdapter instance) {
    injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
  }

  public static void injectConfigReaderSettings(CategoryAdapter instance, ConfigReaderSettings configReaderSettings) {
    instance.configReaderSettings = configReaderSettings;
  }
}
