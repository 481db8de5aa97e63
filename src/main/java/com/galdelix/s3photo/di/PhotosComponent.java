/*
 * Lists the field-injection entry points the app calls for each type that needs configuration,
 * Picasso or context-based values. It is a Dagger component built from the Context, Picasso and
 * Config modules. Under PhotosScope, its scoped bindings live exactly as long as one component
 * instance. Each target is created elsewhere and passed in, and its fields are filled in place.
 */
package com.galdelix.s3photo.di;

import com.galdelix.s3photo.ImageViewActivity;
import com.galdelix.s3photo.LoaderActivity;
import com.galdelix.s3photo.MainActivityNew;
import com.galdelix.s3photo.SettingsFragment;
import com.galdelix.s3photo.WallpaperActivity;
import com.galdelix.s3photo.config.update.UpdateWorker;
import com.galdelix.s3photo.di.modules.ConfigModule;
import com.galdelix.s3photo.di.modules.ContextModule;
import com.galdelix.s3photo.di.modules.PicassoModule;
import com.galdelix.s3photo.fragments.CategoryFragment;
import com.galdelix.s3photo.fragments.MainFragment;
import com.galdelix.s3photo.views.category.CategoryAdapter;
import com.galdelix.s3photo.views.grid.ImageAdapter;

import dagger.Component;

/**
 * The scope annotation ties the scoped bindings of these modules to this component's lifetime.
 */
@PhotosScope
@Component(modules = {ContextModule.class, PicassoModule.class, ConfigModule.class})
public interface PhotosComponent {
  void injectImageAdapter(ImageAdapter mainScreenAdapter);
  void injectLoaderActivity(LoaderActivity loaderActivity);
  void injectMainActivity(MainActivityNew mainActivity);
  void injectImageViewActivity(ImageViewActivity imageViewActivity);
  void injectCategoryAdapter(CategoryAdapter categoryAdapter);
  void injectSettingsFragment(SettingsFragment settingsFragment);
  // UpdateWorker.doWork calls this through the application's component before it reads
  // configReader or configReaderSettings.
  void injectUpdateWorker(UpdateWorker updateWorker);
  void injectWallpaperActivity(WallpaperActivity wallpaperActivity);
  void injectCategoryFragment(CategoryFragment categoryFragment);
  void injectMainFragment(MainFragment mainFragment);
}
