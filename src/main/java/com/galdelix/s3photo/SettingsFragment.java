/*
 * Injects the settings first, then loads R.xml.preferences and registers itself as the listener on
 * the notifications switch, so onPreferenceChange has configReaderSettings ready for UpdateWorker.
 */
package com.galdelix.s3photo;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.config.update.UpdateWorker;

import javax.inject.Inject;

/**
 * One switch, "notifications_enabled", that UpdateWorker.checkAndRequestPeriodicUpdate reads at
 * start. Changing it schedules or cancels the periodic update at once.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    @Inject
    ConfigReaderSettings configReaderSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((S3Application) getActivity().getApplicationContext()).getComponent().injectSettingsFragment(this);

        addPreferencesFromResource(R.xml.preferences);
        // findPreference returns null when the key is not in the XML, and this call would then
        // throw.
        findPreference("notifications_enabled").setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            UpdateWorker.requestPeriodicUpdate(configReaderSettings);
        } else {
            UpdateWorker.cancelAllUpdateTasks();
        }
        // Returning true lets the preference store the new value.
        return true;
    }
}
