/*
 * Runs a background job that re-reads the app config and posts a notification when a category is
 * new or its new-image start has grown. The static helpers schedule this job through WorkManager:
 * as a unique periodic job named "configUpdate", as an extra one-time run, or they cancel every
 * run by tag. doWork must first inject its two fields through the application component. Only
 * then, and only while connected, does it compare the saved config with a freshly read one. Any
 * failure ends without a notification, and the job reports success on every path.
 */
package com.galdelix.s3photo.config.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdelix.s3photo.S3Application;
import com.galdelix.s3photo.config.ConfigPrefs;
import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.tools.GeneralTool;
import com.galdelix.s3photo.tools.NetworkTool;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class UpdateWorker extends Worker {

  /**
   * Null until doWork calls injectUpdateWorker, so no method that reads either field may run
   * before that call.
   */
  @Inject
  public ConfigReader configReader;

  @Inject
  public ConfigReaderSettings configReaderSettings;

  /**
   * Periodic and one-time requests carry the same tag, so cancelAllUpdateTasks stops both the
   * schedule and any queued single runs.
   */
  private static final String WORK_TAG = "s3update_tag";

  public UpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
    super(context, params);
  }

  public static void requestPeriodicUpdate(ConfigReaderSettings configReaderSettings) {
    // Work waits for a network connection that is not roaming and for battery that is not low;
    // charging and free storage are not required.
    Constraints constraints = new Constraints.Builder()
      .setRequiresBatteryNotLow(true)
      .setRequiresCharging(false)
      .setRequiresStorageNotLow(false)
      .setRequiredNetworkType(NetworkType.NOT_ROAMING)
      .build();

    // The repeat interval is the settings' day count, so a value of 3 gives a run roughly every
    // three days.
    PeriodicWorkRequest task =
      new PeriodicWorkRequest.Builder(
        UpdateWorker.class,
        configReaderSettings.getDaysToUpdateConfig(), TimeUnit.DAYS
      )
        .addTag(WORK_TAG)
        .setConstraints(constraints)
        .build();

    // With KEEP, a call made while "configUpdate" already exists leaves the old request in place,
    // so a new day count only applies after the work has been cancelled.
    WorkManager.getInstance().enqueueUniquePeriodicWork(
      "configUpdate",
      ExistingPeriodicWorkPolicy.KEEP,
      task
    );
  }

  public static void requestImmediateUpdate() {
    // Has no constraints and is enqueued without a unique name, so each call adds one more run.
    OneTimeWorkRequest task =
      new OneTimeWorkRequest.Builder(UpdateWorker.class)
        .addTag(WORK_TAG)
        .build();

    WorkManager.getInstance().enqueue(task);
  }

  public static void cancelAllUpdateTasks() {
    WorkManager.getInstance().cancelAllWorkByTag(WORK_TAG);
  }

  /**
   * Schedules only when the "notifications_enabled" preference is true, or when it is missing,
   * since it defaults to true; when it is false nothing is cancelled here.
   */
  public static void checkAndRequestPeriodicUpdate(Context context, ConfigReaderSettings configReaderSettings) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    final boolean notificationIsOn = sharedPref.getBoolean("notifications_enabled", true);
    if (notificationIsOn) {
      requestPeriodicUpdate(configReaderSettings);
    }
  }

  /**
   * The component call must come first, because the update and the notification use the injected
   * reader and settings.
   */
  @NonNull
  @Override
  public Result doWork() {
    ((S3Application) getApplicationContext()).getComponent().injectUpdateWorker(this);

    // When offline the run is skipped rather than retried; the next periodic run tries again.
    if (NetworkTool.checkConnection(getApplicationContext())) {
      UpdateResult updateResult = updateConfigAndCheckForNewImages();
      newImagesNotification(updateResult.shouldShowNotification, updateResult.s3Index, updateResult.categoryId);
    }

    // Success is returned even when the update failed, so WorkManager applies no retry or backoff.
    return Result.success();
  }

  private UpdateResult updateConfigAndCheckForNewImages() {
    try {
      // The saved config must be loaded before the fresh read, because the comparison needs the
      // earlier state. With nothing saved, as on the first run, no notification follows.
      Config oldConfig = ConfigPrefs.loadConfig(getApplicationContext());
      Config newConfig = configReader.readConfig(true);
      if (oldConfig != null) {
        return checkForNewImages(oldConfig, newConfig);
      } else {
        return new UpdateResult(false);
      }
    } catch (Exception ex) {
      // Any failure while updating means no notification
      return new UpdateResult(false);
    }
  }

  /**
   * Walks the new categories in order and stops at the first change. A name missing from the old
   * list gives index 1; a matching name whose new-image start rose, say from 40 to 45, gives index
   * 45. Equal or lower starts are passed over, and a null new config or category config gives no
   * notification.
   */
  private UpdateResult checkForNewImages(Config oldConfig, Config newConfig) {
    if (newConfig != null && newConfig.getCategoryConfig() != null) {
      List<Category> oldCategories = oldConfig.getCategoryConfig().getCategories();
      List<Category> newCategories = newConfig.getCategoryConfig().getCategories();

      for (Category newCategory : newCategories) {
        Category oldCategory = searchForCategory(oldCategories, newCategory);
        if (oldCategory == null && newCategory != null) {
          return new UpdateResult(true, 1, newCategory.getId());
        }
        if (oldCategory != null && newCategory.getNewImageStart() > oldCategory.getNewImageStart()) {
          return new UpdateResult(true, newCategory.getNewImageStart(), newCategory.getId());
        }
      }
    }
    return new UpdateResult(false);
  }

  /**
   * s3Index and categoryId are passed on to the notification only when one is required.
   */
  private void newImagesNotification(boolean notificationRequired, int s3Index, int categoryId) {
    if (notificationRequired) {
      GeneralTool.createConfigUpdateNotification(getApplicationContext(),
        configReaderSettings, s3Index, categoryId);
    }
  }

  /**
   * Matches by exact name with a linear scan and returns the first hit, so a renamed category
   * counts as new.
   */
  private Category searchForCategory(List<Category> categories, Category newCategory) {
    for (Category category : categories) {
      if (category.getName().equals(newCategory.getName())) {
        return category;
      }
    }
    return null;
  }

  /**
   * Carries the comparison outcome from updateConfigAndCheckForNewImages to newImagesNotification.
   */
  private class UpdateResult {
    boolean shouldShowNotification;
    int s3Index;
    int categoryId;

    UpdateResult(boolean shouldShowNotification, int s3Index, int categoryId) {
      this.shouldShowNotification = shouldShowNotification;
      this.s3Index = s3Index;
      this.categoryId = categoryId;
    }

    /**
     * The index and id stay 0 here; newImagesNotification ignores them when no notification is
     * required.
     */
    UpdateResult(boolean shouldShowNotification) {
      this.shouldShowNotification = shouldShowNotification;
    }
  }
}
