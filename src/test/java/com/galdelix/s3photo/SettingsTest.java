/*
 * One Robolectric test opens the settings screen from the drawer and toggles its first preference
 * twice. After each toggle it checks that "notifications_enabled" flips, and that the unique
 * "configUpdate" work moves from ENQUEUED to CANCELLED and back. periodicUpdateState reads the
 * state of the first work info under that name.
 */
package com.galdelix.s3photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends HostTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Failures of the future become an AssertionError. An empty list also fails, because get(0)
     * throws and the catch turns that into an AssertionError too.
     */
    private static WorkInfo.State periodicUpdateState() {
        try {
            return WorkManager.getInstance().getWorkInfosForUniqueWork("configUpdate").get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void notificationsSwitchCancelsAndSchedulesThePeriodicUpdate() {
        MainActivityNew main = startApp().get();
        // App start must already have enqueued the periodic work before the switch is touched.
        waitFor(() -> periodicUpdateState() == WorkInfo.State.ENQUEUED);

        ListView drawer = main.findViewById(R.id.drawer_list_view);
        // Drawer position 2 opens the settings activity. The captured intent is used to build it.
        drawer.performItemClick(null, 2, 2);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivityV11.class.getName(), open.getComponent().getClassName());
        SettingsActivityV11 settings = Robolectric.buildActivity(SettingsActivityV11.class, open).setup().get();
        ListView preferences = settings.findViewById(android.R.id.list);

        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        // The default of true means this check passes only if false was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("notifications_enabled", true));
        waitFor(() -> periodicUpdateState() == WorkInfo.State.CANCELLED);

        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        // Here the default is false, so the check passes only if true was stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("notifications_enabled", false));
        waitFor(() -> periodicUpdateState() == WorkInfo.State.ENQUEUED);
    }
}
