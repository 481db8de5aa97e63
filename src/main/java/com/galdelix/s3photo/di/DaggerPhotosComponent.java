/*
 * Implements PhotosComponent by building providers from the Context, Picasso and Config modules
 * and assigning their values into the fields of activities, adapters, fragments and the update
 * worker. initialize wires the providers once, in dependency order. Every provider except the
 * context one is wrapped in DoubleCheck, so each value is created lazily on first use and then
 * reused for as long as the component lives. Each public inject method hands off to a private
 * helper that calls the target's members injector. The Builder requires a ContextModule and
 * creates the other two modules when they are absent.
 */
package com.galdelix.s3photo.di;

import com.galdelix.s3photo.ImageViewActivity;
import com.galdelix.s3photo.ImageViewActivity_MembersInjector;
import com.galdelix.s3photo.LoaderActivity;
import com.galdelix.s3photo.LoaderActivity_MembersInjector;
import com.galdelix.s3photo.MainActivityNew;
import com.galdelix.s3photo.MainActivityNew_MembersInjector;
import com.galdelix.s3photo.SettingsFragment;
import com.galdelix.s3photo.SettingsFragment_MembersInjector;
import com.galdelix.s3photo.WallpaperActivity;
import com.galdelix.s3photo.WallpaperActivity_MembersInjector;
import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.config.update.UpdateWorker;
import com.galdelix.s3photo.config.update.UpdateWorker_MembersInjector;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.galdelix.s3photo.di.modules.ConfigModule;
import com.galdelix.s3photo.di.modules.ConfigModule_ConfigHolderFactory;
import com.galdelix.s3photo.di.modules.ConfigModule_ConfigReaderFactory;
import com.galdelix.s3photo.di.modules.ConfigModule_ConfigReaderSettingsFactory;
import com.galdelix.s3photo.di.modules.ContextModule;
import com.galdelix.s3photo.di.modules.ContextModule_GetContextFactory;
import com.galdelix.s3photo.di.modules.PicassoModule;
import com.galdelix.s3photo.di.modules.PicassoModule_CacheFactory;
import com.galdelix.s3photo.di.modules.PicassoModule_OkHttpDownloaderFactory;
import com.galdelix.s3photo.di.modules.PicassoModule_OkHttpClientFactory;
import com.galdelix.s3photo.di.modules.PicassoModule_PicassoFactory;
import com.galdelix.s3photo.fragments.CategoryFragment;
import com.galdelix.s3photo.fragments.CategoryFragment_MembersInjector;
import com.galdelix.s3photo.fragments.MainFragment;
import com.galdelix.s3photo.fragments.MainFragment_MembersInjector;
import com.galdelix.s3photo.views.category.CategoryAdapter;
import com.galdelix.s3photo.views.category.CategoryAdapter_MembersInjector;
import com.galdelix.s3photo.views.grid.ImageAdapter;
import com.galdelix.s3photo.views.grid.ImageAdapter_MembersInjector;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPhotosComponent implements PhotosComponent {
  private Provider<ConfigReaderSettings> configReaderSettingsProvider;

  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<OkHttpDownloader> okHttpDownloaderProvider;

  /**
   * Not wrapped in DoubleCheck, so each get asks ContextModule again rather than caching a value.
   */
  private ContextModule_GetContextFactory getContextProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<ConfigHolder> configHolderProvider;

  private Provider<ConfigReader> configReaderProvider;

  private DaggerPhotosComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: every factory receives providers that must already be assigned. Context comes
   * first, cache and client come before the downloader, the downloader before Picasso, and the
   * settings before the holder and the reader. Moving a line up would pass a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.getContextProvider = ContextModule_GetContextFactory.create(builder.contextModule);
    // DoubleCheck creates the settings once on first get, under a lock, and hands the same
    // instance to every later caller.
    this.configReaderSettingsProvider =
        DoubleCheck.provider(
            ConfigModule_ConfigReaderSettingsFactory.create(
                builder.configModule, getContextProvider));
    this.cacheProvider =
        DoubleCheck.provider(PicassoModule_CacheFactory.create(builder.picassoModule, getContextProvider));
    this.okHttpClientProvider =
        DoubleCheck.provider(
            PicassoModule_OkHttpClientFactory.create(builder.picassoModule));
    // The downloader combines the shared cache and HTTP client, so every Picasso request goes
    // through one disk cache.
    this.okHttpDownloaderProvider =
        DoubleCheck.provider(
            PicassoModule_OkHttpDownloaderFactory.create(
                builder.picassoModule, cacheProvider, okHttpClientProvider));
    // Picasso is built from the context and that single downloader, so all image targets share one
    // loader.
    this.picassoProvider =
        DoubleCheck.provider(
            PicassoModule_PicassoFactory.create(
                builder.picassoModule, getContextProvider, okHttpDownloaderProvider));
    // The holder and the reader receive the same settings provider, so both see one settings
    // instance.
    this.configHolderProvider =
        DoubleCheck.provider(
            ConfigModule_ConfigHolderFactory.create(
                builder.configModule, getContextProvider, configReaderSettingsProvider));
    this.configReaderProvider =
        DoubleCheck.provider(
            ConfigModule_ConfigReaderFactory.create(
                builder.configModule, getContextProvider, configReaderSettingsProvider));
  }

  /**
   * Each interface method hands off to a private helper that returns the instance. Outside callers
   * use only the void form.
   */
  @Override
  public void injectImageAdapter(ImageAdapter imageAdapter) {
    injectImageAdapter2(imageAdapter);
  }

  @Override
  public void injectLoaderActivity(LoaderActivity loaderActivity) {
    injectLoaderActivity2(loaderActivity);
  }

  @Override
  public void injectMainActivity(MainActivityNew mainActivity) {
    injectMainActivityNew(mainActivity);
  }

  @Override
  public void injectImageViewActivity(ImageViewActivity imageViewActivity) {
    injectImageViewActivity2(imageViewActivity);
  }

  @Override
  public void injectCategoryAdapter(CategoryAdapter categoryAdapter) {
    injectCategoryAdapter2(categoryAdapter);
  }

  @Override
  public void injectSettingsFragment(SettingsFragment settingsFragment) {
    injectSettingsFragment2(settingsFragment);
  }

  @Override
  public void injectUpdateWorker(UpdateWorker updateWorker) {
    injectUpdateWorker2(updateWorker);
  }

  @Override
  public void injectWallpaperActivity(WallpaperActivity wallpaperActivity) {
    injectWallpaperActivity2(wallpaperActivity);
  }

  @Override
  public void injectCategoryFragment(CategoryFragment categoryFragment) {
    injectCategoryFragment2(categoryFragment);
  }

  @Override
  public void injectMainFragment(MainFragment mainFragment) {
    injectMainFragment2(mainFragment);
  }

  /**
   * Because the providers are scoped, the settings, Picasso and holder given here are the same
   * objects that every other target receives.
   */
  private ImageAdapter injectImageAdapter2(ImageAdapter instance) {
    ImageAdapter_MembersInjector.injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    ImageAdapter_MembersInjector.injectPicasso(instance, picassoProvider.get());
    ImageAdapter_MembersInjector.injectConfigHolder(instance, configHolderProvider.get());
    return instance;
  }

  private LoaderActivity injectLoaderActivity2(LoaderActivity instance) {
    LoaderActivity_MembersInjector.injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    LoaderActivity_MembersInjector.injectConfigReader(instance, configReaderProvider.get());
    LoaderActivity_MembersInjector.injectConfigHolder(instance, configHolderProvider.get());
    return instance;
  }

  private MainActivityNew injectMainActivityNew(MainActivityNew instance) {
    MainActivityNew_MembersInjector.injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    MainActivityNew_MembersInjector.injectConfigHolder(instance, configHolderProvider.get());
    return instance;
  }

  private ImageViewActivity injectImageViewActivity2(ImageViewActivity instance) {
    ImageViewActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
    ImageViewActivity_MembersInjector.injectConfigHolder(instance, configHolderProvider.get());
    ImageViewActivity_MembersInjector.injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    return instance;
  }

  private CategoryAdapter injectCategoryAdapter2(CategoryAdapter instance) {
    CategoryAdapter_MembersInjector.injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    return instance;
  }

  /**
   * Same order as UpdateWorker_MembersInjector.injectMembers, reader first and then settings;
   * UpdateWorker.doWork calls this through injectUpdateWorker.
   */
  private UpdateWorker injectUpdateWorker2(UpdateWorker instance) {
    UpdateWorker_MembersInjector.injectConfigReader(instance, configReaderProvider.get());
    UpdateWorker_MembersInjector.injectConfigReaderSettings(instance, configReaderSettingsProvider.get());
    return instance;
  }

  private WallpaperActivity injectWallpaperActivity2(WallpaperActivity instance) {
    WallpaperActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
    return instance;
  }

  private CategoryFragment injectCategoryFragment2(CategoryFragment instance) {
    CategoryFragment_MembersInjector.injectConfigHolder(instance, configHolderProvider.get());
    return instance;
  }

  private MainFragment injectMainFragment2(MainFragment instance) {
    MainFragment_MembersInjector.injectConfigHolder(instance, configHolderProvider.get());
    return instance;
  }

  /**
   * Collects the three modules. Only the context module has no default.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private PicassoModule picassoModule;

    private ConfigModule configModule;

    private Builder() {}

    /**
     * Throws IllegalStateException naming ContextModule if it was never set. Each call builds a
     * separate component with its own scoped instances, so building twice would yield two Picasso
     * objects.
     */
    public PhotosComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }
      if (picassoModule == null) {
        this.picassoModule = new PicassoModule();
      }
      return new DaggerPhotosComponent(this);
    }

    /**
     * A null argument fails at once through checkNotNull instead of later inside a factory.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder picassoModule(PicassoModule picassoModule) {
      this.picassoModule = Preconditions.checkNotNull(picassoModule);
      return this;
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }
  }
}
