/*
 * Startup screen that loads the configuration on a background thread and then opens
 * MainActivityNew. On first creation it either shows a no-connection dialog or starts InitTask.
 * After a configuration change it takes back the task retained by the previous instance instead of
 * starting a second load. InitTask reads the config, stores it and a first category in
 * ConfigHolder, and schedules periodic updates. It then posts a sticky EventConfigLoaded, which
 * the activity receives while it is registered on EventBus between onStart and onStop.
 */
package com.galdelix.s3photo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.Config;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.config.update.UpdateWorker;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.galdelix.s3photo.dialogs.NotificationDialogFragment;
import com.galdelix.s3photo.tools.GeneralTool;
import com.galdelix.s3photo.tools.NetworkTool;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoaderActivity extends AppCompatActivity {
    @Inject
    public ConfigReaderSettings configReaderSettings;
    @Inject
    public ConfigReader configReader;
    @Inject
    public ConfigHolder configHolder;
    private static final String TAG = LoaderActivity.class.getSimpleName();
    private static final String TAG_NOCONNECTION_DIALOG = "noconn_dlg";
    private NotificationDialogFragment noConnectionDialog;

    private InitTask backgroundTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((S3Application) getApplicationContext()).getComponent().injectLoaderActivity(this);
        // After recreation, the FragmentManager still holds a dialog shown earlier, so the
        // reference is found again by tag rather than a second dialog being shown.
        configureFragments();
        GeneralTool.cancelNotifications(this);
        // A null retained object means this is a fresh start rather than a recreation. Only then
        // are the connection check and the load done.
        if (getLastCustomNonConfigurationInstance() == null) {
            if (!NetworkTool.checkConnection(this)) {
                showNoConnectionDialog();
            } else {
                backgroundTask = new InitTask(getApplicationContext(), configReaderSettings, configReader, configHolder);
                // The cast passes one null element instead of a null varargs array; doInBackground
                // ignores its arguments.
                backgroundTask.execute((Void) null);
            }
        } else {
            // If the previous instance only showed the no-connection dialog, its retained task is
            // null and no load is started here.
            backgroundTask = (InitTask) ((LoaderActivityRotationData) getLastCustomNonConfigurationInstance()).backgroundTask;
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Always returns a non-null object, so every recreation takes the else branch in onCreate.
        LoaderActivityRotationData loaderActivityRotationData = new LoaderActivityRotationData();
        loaderActivityRotationData.backgroundTask = backgroundTask;
        return loaderActivityRotationData;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering here delivers an EventConfigLoaded that
        // was posted while the activity was stopped or being recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void configureFragments() {
        noConnectionDialog = (NotificationDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_NOCONNECTION_DIALOG);
    }

    private void showNoConnectionDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        noConnectionDialog = NotificationDialogFragment.newInstance(getString(R.string.loaderInternetConnectionMessage),
                getString(R.string.loaderExit));
        noConnectionDialog.show(fragmentTransaction, TAG_NOCONNECTION_DIALOG);
    }

    /**
     * Marker event with no data, used only to signal that InitTask has finished.
     */
    static class EventConfigLoaded {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onConfigLoaded(EventConfigLoaded event) {
        // removeStickyEvent returns null if the event has already been taken. This way only the
        // delivery that removes it navigates, and MainActivityNew is not started twice.
        EventConfigLoaded eventConfigLoaded = EventBus.getDefault().removeStickyEvent(EventConfigLoaded.class);
        if (eventConfigLoaded != null) {
            startActivity(new Intent(LoaderActivity.this, MainActivityNew.class));
            finish();
        }
    }

    /**
     * Static, so it holds no reference to the activity and can outlive a recreated instance. It
     * gets the application context from onCreate.
     */
    private static class InitTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private ConfigReaderSettings configReaderSettings;
        private ConfigReader configReader;
        private ConfigHolder configHolder;

        InitTask(Context context, ConfigReaderSettings configReaderSettings, ConfigReader configReader, ConfigHolder configHolder) {
            this.context = context;
            this.configReaderSettings = configReaderSettings;
            this.configReader = configReader;
            this.configHolder = configHolder;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the AsyncTask worker thread, so reading the config does not block the main
            // thread.
            Config config = configReader.readConfig(false);
            configHolder.setConfig(config);
            // The holder's current category still comes from the config it was built from, so it
            // is chosen again from this one, as ConfigModule chooses it.
            List<Category> categories = config.getCategoryConfig().getCategories();
            // Sorts by Category's natural order, and the first one becomes current. An empty
            // category list makes get(0) throw IndexOutOfBoundsException.
            Collections.sort(categories);
            configHolder.setCurrentCategory(categories.get(0));
            UpdateWorker.checkAndRequestPeriodicUpdate(context, configReaderSettings);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground. Posting sticky keeps the event until a
            // subscriber removes it, so an activity that registers later still gets it.
            EventBus.getDefault().postSticky(new EventConfigLoaded());
        }
    }
}
