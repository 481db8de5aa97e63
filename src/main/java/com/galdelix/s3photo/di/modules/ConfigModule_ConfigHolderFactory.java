/*
 * Factory that turns ConfigModule.configHolder into a Provider: get resolves the Context and
 * ConfigReaderSettings providers and passes their values to the module method, rejecting a null
 * result. The static create, provideInstance and proxyConfigHolder methods let a caller use each
 * step without holding a factory instance.
 */
package com.galdelix.s3photo.di.modules;

import android.content.Context;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ConfigHolderFactory implements Factory<ConfigHolder> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ConfigReaderSettings> configReaderSettingsProvider;

  public ConfigModule_ConfigHolderFactory(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configReaderSettingsProvider = configReaderSettingsProvider;
  }

  @Override
  public ConfigHolder get() {
    // Nothing is cached here; each get call runs configHolder again, so any reuse depends on the
    // caller.
    return provideInstance(module, contextProvider, configReaderSettingsProvider);
  }

  public static ConfigHolder provideInstance(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    // Context is requested before ConfigReaderSettings, following Java's left-to-right argument
    // evaluation.
    return proxyConfigHolder(module, contextProvider.get(), configReaderSettingsProvider.get());
  }

  public static ConfigModule_ConfigHolderFactory create(
      ConfigModule module,
      Provider<Context> contextProvider,
      Provider<ConfigReaderSettings> configReaderSettingsProvider) {
    return new ConfigModule_ConfigHolderFactory(module, contextProvider, configReaderSettingsProvider);
  }

  public static ConfigHolder proxyConfigHolder(
      ConfigModule instance, Context context, ConfigReaderSettings configReaderSettings) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.configHolder(context, configReaderSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
