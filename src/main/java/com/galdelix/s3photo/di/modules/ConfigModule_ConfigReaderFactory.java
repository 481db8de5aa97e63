/*
 * Adapts ConfigModule.configReader to a Provider of ConfigReader: each get pulls a Context and a
 * ConfigReaderSettings from the stored providers and hands them to the module, which builds a new
 * reader. A null from the module becomes a NullPointerException instead of reaching the caller.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ConfigReaderFactory implements Factory<ConfigReader> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  /**
   * Stores the module and both providers without calling them; nothing is resolved until get runs.
   */
  public ConfigModule_ConfigReaderFactory(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configReaderSettingsProvider = configReaderSettingsProvider;
  }

  @Override
  public ConfigReader get() {
    return provideInstance(module, contextProvider, configReaderSettingsProvider);
  }

  public static ConfigReader provideInstance(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    // Both providers are queried on every call, and their results are passed straight to the
    // module without being kept.
    return proxyConfigReader(module, contextProvider.get(), configReaderSettingsProvider.get());
  }

  public static ConfigModule_ConfigReaderFactory create(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    // Static construction path equivalent to the public constructor.
    return new ConfigModule_ConfigReaderFactory(module, contextProvider, configReaderSettingsProvider);
  }

  public static ConfigReader proxyConfigReader(
      ConfigModule instance, Context context, ConfigReaderSettings configReaderSettings) {
    return Preconditions.checkNotNull(
        instance.configReader(context, configReaderSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
