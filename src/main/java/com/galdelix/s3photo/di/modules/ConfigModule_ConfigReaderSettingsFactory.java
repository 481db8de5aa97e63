/*
 * Provider for ConfigReaderSettings built on ConfigModule.configReaderSettings: get resolves the
 * Context provider, calls the module, and rejects a null result. It depends only on a Context,
 * while the ConfigHolder and ConfigReader factories take a ConfigReaderSettings provider as input.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ConfigReaderSettingsFactory implements Factory<ConfigReaderSettings> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;

  public ConfigModule_ConfigReaderSettingsFactory(
      ConfigModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigReaderSettings get() {
    return provideInstance(module, contextProvider);
  }

  public static ConfigReaderSettings provideInstance(
      ConfigModule module,
      Provider<Context> contextProvider) {
    // A fresh Context lookup and a fresh module call happen on every get; the result is not
    // cached.
    return proxyConfigReaderSettings(module, contextProvider.get());
  }

  public static ConfigModule_ConfigReaderSettingsFactory create(
      ConfigModule module,
      Provider<Context> contextProvider) {
    return new ConfigModule_ConfigReaderSettingsFactory(module, contextProvider);
  }

  public static ConfigReaderSettings proxyConfigReaderSettings(
      ConfigModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.configReaderSettings(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
