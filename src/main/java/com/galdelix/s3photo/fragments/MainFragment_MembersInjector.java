/*
 * Fills the configHolder field of a MainFragment from a Provider. Each injectMembers call gets one
 * value from the provider, so the provider decides whether fragments share a holder.
 */
package com.galdelix.s3photo.fragments;

import com.galdelix.s3photo.di.modules.ConfigHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<ConfigHolder> configHolderProvider;

  public MainFragment_MembersInjector(Provider<ConfigHolder> configHolderProvider) {
    this.configHolderProvider = configHolderProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<ConfigHolder> configHolderProvider) {
    return new MainFragment_MembersInjector(configHolderProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    injectConfigHolder(instance, configHolderProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works only because this class is in
   * MainFragment's package.
   */
  public static void injectConfigHolder(
      MainFragment instance, ConfigHolder configHolder) {
    instance.configHolder = configHolder;
  }
}
