/*
 * Checks MainActivity's wiring. Creation starts the Timer service, and each ACTION_UPDATE
 * broadcast's text is appended to the log in order. A spinner choice is stored as "sim_sms" and
 * restored by a new instance, and the settings button opens a screen holding the delay preference.
 * It needs no gateway stub, so it does not extend GatewayTestBase.
 */
package ixbeno.vn.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsTimerAndAppendsEachUpdateToTheLog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first started service is Timer, launched by Restarter.startTimer from onCreate.
        assertEquals(Timer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(MainActivity.ACTION_UPDATE).putExtra("result", "10:00:00 Checking server\n"));
        app.sendBroadcast(new Intent(MainActivity.ACTION_UPDATE).putExtra("result", "10:00:01 Got 0 sms\n"));
        // Registered receivers run on the main looper, so the log stays empty until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10:00:00 Checking server\n10:00:01 Got 0 sms\n", activity.logView.getText().toString());
    }

    @Test
    public void simChoiceIsStoredAsSimSmsAndShownAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 of the value array holds "RANDOM"; the listener stores it once the looper idles.
        activity.simSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RANDOM", app.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE).getString("sim_sms", ""));

        // A fresh instance reads the stored value back through the indexOf lookup in onCreate.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("RANDOM", again.simSpinner.getSelectedItem());
    }

    @Test
    public void settingsButtonOpensTheDelaySetting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.settingsButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Building the screen from the started intent checks that the delay preference is inflated
        // from R.xml.preferences.
        PreferenceActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        assertNotNull(screen.findPreference("edit_text_preference_sms_delayed"));
    }
}
