/*
 * Runs the update worker through WorkManager and checks what it shows: the newest message logged
 * under the GeneralTool tag, and the notifications held by the shadowed NotificationManager. Each
 * test stores a start config or leaves none. It then writes the bucket's config through
 * writeBucketConfig, runs the worker once or twice, and waits for the tagged work to succeed
 * before asserting.
 */
package com.galdelix.s3photo.config.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galdelix.s3photo.HostTestSupport;
import com.galdelix.s3photo.LoaderActivity;
import com.galdelix.s3photo.config.ConfigPrefs;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric's native graphics mode decodes and draws bitmaps with real pixels, so the
 * notification picture is an actual image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateWorkerTest extends HostTestSupport {
    /**
     * Format arguments in order are id, name, imageCount and newImageStart; the description is
     * always empty.
     */
    private static final String CATEGORY = "{\"id\":%d,\"name\":\"%s\",\"description\":\"\",\"imageCount\":%d,\"newImageStart\":%d}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

    /**
     * Takes category objects that are already formatted and wraps them in the categoryConfig
     * shape; with no arguments the categories array is empty.
     */
    private static String config(String... categories) {
        return "{\"categoryConfig\":{\"categories\":[" + String.join(",", categories) + "]}}";
    }

    /**
     * The config the app stored at its last start: the bucket's config.json of stubs/.
     */
    private void storeStartConfig() throws Exception {
        Config stored = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/config.json"))), Config.class);
        // The stored copy names the location the reader settings give, the same place the worker
        // is later asked to read.
        stored.setConfigUrl(new ConfigReaderSettings(app).getConfigLocation());
        ConfigPrefs.storeConfig(app, stored);
    }

    /**
     * One run of the worker through WorkManager, as its schedule starts it.
     */
    private void runUpdate() throws Exception {
        UpdateWorker.requestImmediateUpdate();
        waitFor(() -> {
            try {
                // Only the first info under the tag is checked, so finished runs with this tag
                // must be pruned before a second run in the same test, as the last test does.
                List<WorkInfo> infos = WorkManager.getInstance().getWorkInfosByTag("s3update_tag").get();
                return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                // Any failure of the lookup becomes an AssertionError and fails the test.
                throw new AssertionError(e);
            }
        });
    }

    private static String shownUpdate() {
        // Android Log calls are captured by ShadowLog; null means nothing was logged under this
        // tag during the current test.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GeneralTool");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void moreImagesInACategoryNotifyWithThePictureOfTheFirstNewOne() throws Exception {
        storeStartConfig();
        writeBucketConfig(config(String.format(CATEGORY, 1, "Animals", 14, 13), String.format(CATEGORY, 2, "Flowers", 8, 0)));
        runUpdate();

        // In Animals, newImageStart 13 marks the first new image, so the notice names index 13 of
        // category 1; Flowers, with newImageStart 0, has none new.
        assertEquals("Showing new notification. s3Index = 13, category = 1", shownUpdate());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(LoaderActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newCategoryWithoutAPictureNotifiesWithTextOnly() throws Exception {
        storeStartConfig();
        // The bucket has no images of a negative (custom) category id, so the picture fails.
        writeBucketConfig(config(String.format(CATEGORY, 1, "Animals", 12, 10), String.format(CATEGORY, -7, "Birds", 4, 0)));
        runUpdate();

        // For the new category -7, the notice points at index 1 rather than at its newImageStart
        // of 0.
        assertEquals("Showing new notification. s3Index = 1, category = -7", shownUpdate());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("New photos are waiting for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notificationManager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void noChangeOrNoStoredConfigGivesNoNotification() throws Exception {
        // No config is stored yet, so after this run one has been stored and nothing is posted.
        runUpdate();
        assertNotNull(ConfigPrefs.loadConfig(app));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());

        UpdateWorker.cancelAllUpdateTasks();
        // pruneWork drops the cancelled and succeeded work, so runUpdate waits for the new run and
        // not for the old SUCCEEDED entry.
        WorkManager.getInstance().pruneWork();
        runUpdate();
        // Logs are not cleared between the two runs, so null also shows that the first run logged
        // nothing under this tag.
        assertNull(shownUpdate());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }
}
