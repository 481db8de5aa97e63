/*
 * Fills the configHolder field of a CategoryFragment from a Provider. Each injectMembers call asks
 * the provider once, so whether fragments share one holder depends on the provider.
 */
package com.galdelix.s3photo.fragments;

import com.galdelix.s3photo.di.modules.ConfigHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<ConfigHolder> configHolderProvider;

  public CategoryFragment_MembersInjector(Provider<ConfigHolder> configHolderProvider) {
    this.configHolderProvider = configHolderProvider;
  }

  public static MembersInjector<CategoryFragment> create(
      Provider<ConfigHolder> configHolderProvider) {
    return new CategoryFragment_MembersInjector(configHolderProvider);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    injectConfigHolder(instance, configHolderProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class is in the same
   * package as CategoryFragment.
   */
  public static void injectConfigHolder(
      CategoryFragment instance, ConfigHolder configHolder) {
    instance.configHolder = configHolder;
  }
}
