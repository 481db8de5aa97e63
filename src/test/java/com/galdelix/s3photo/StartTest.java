/*
 * Tests the launch path. LoaderActivity reads the bucket config, starts MainActivityNew and
 * finishes itself. Recreating the loader mid-read must still start the main screen only once. With
 * no active network, a dialog's button closes the app without starting anything. Started
 * activities are read from the application shadow, and the main screen is built from the captured
 * intent.
 */
package com.galdelix.s3photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.galdelix.s3photo.config.bean.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends HostTestSupport {

    @Test
    public void launcherReadsBucketConfigAndOpensMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the launcher intent from the package manager, so the test also covers the
        // manifest's launcher entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoaderActivity> loader = Robolectric.buildActivity(LoaderActivity.class, launcher).setup();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        // The loader finishes itself once it has handed on to the main screen.
        assertTrue(loader.get().isFinishing());

        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
        waitFor(() -> main.findViewById(R.id.category_list) != null);
        ListView categories = main.findViewById(R.id.category_list);
        // The starred entry, then the bucket's categories by name; "_oldstarred" is left out.
        assertEquals(3, categories.getAdapter().getCount());
        // Position 0 is the Starred entry, so the bucket's first named category sits at position
        // 1.
        assertEquals("Animals", ((Category) categories.getAdapter().getItem(1)).getName());
    }

    @Test
    public void rotationWhileReadingHandsOnTheTaskAndOpensTheMainScreenOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoaderActivity> loader = Robolectric.buildActivity(LoaderActivity.class).setup();
        // Recreating while the config is being read stands in for a rotation. The running read
        // must carry over to the new instance.
        loader.recreate();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivityNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second read, started by the new instance, would open it again.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheDialogButtonClosesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the loader treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();

        // The loader shows its no-connection dialog as a fragment tagged "noconn_dlg".
        DialogFragment dialog = (DialogFragment) loader.getSupportFragmentManager().findFragmentByTag("noconn_dlg");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loader.isFinishing());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }
}
