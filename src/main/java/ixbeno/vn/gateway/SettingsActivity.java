package ixbeno.vn.gateway;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Holds "edit_text_preference_sms_delayed" in the default preferences: the seconds SmsSender waits
 * between messages.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
