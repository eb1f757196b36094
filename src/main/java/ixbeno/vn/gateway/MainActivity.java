/*
 * Shows a running log built from ACTION_UPDATE broadcasts, keeps the chosen SIM option in the
 * "sim_sms" preference, opens SettingsActivity and starts the Timer service through
 * Restarter.startTimer. The receiver is registered in onCreate and unregistered in onDestroy, so
 * lines arrive only while this activity instance exists.
 */
package ixbeno.vn.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Arrays;

/**
 * Main screen: shows the lines that SmsSender broadcasts, lets the user choose the SIM to send
 * from, opens the settings and starts the Timer service.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Action that SmsSender's broadcasts must carry for the receiver registered in onCreate to see
     * them.
     */
    public static final String ACTION_UPDATE = "ixbeno.vn.gateway.ACTION_UPDATE";

    TextView logView;
    Spinner simSpinner;
    Button settingsButton;

    /**
     * Each broadcast's "result" is one timestamped line, newline included.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // append adds no separator, so a line without its own newline would run into the next
            // one.
            logView.append(intent.getStringExtra("result"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        logView = findViewById(R.id.log);
        simSpinner = findViewById(R.id.sim_sms);
        settingsButton = findViewById(R.id.btn_settings);

        // The spinner's entries are the values SmsSender compares "sim_sms" with.
        final SharedPreferences sharedPref = getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
        final String[] sims = getResources().getStringArray(R.array.sim_sms_values);
        // indexOf gives -1 for a stored value missing from the array, and Math.max turns that into
        // the first entry; with nothing stored it looks up "DEFAULT". For example, a stored
        // "RANDOM" at index 3 selects item 3.
        simSpinner.setSelection(Math.max(0, Arrays.asList(sims).indexOf(sharedPref.getString("sim_sms", "DEFAULT"))));
        simSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sims, so the spinner must list the entries of sims in the same
                // order for the right value to be stored.
                sharedPref.edit().putString("sim_sms", sims[position]).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            }
        });

        // Registered after the views are found, since the receiver writes to logView.
        registerReceiver(updateReceiver, new IntentFilter(ACTION_UPDATE));
        // Runs on every creation of the screen; Restarter picks startForegroundService from API 26
        // on.
        Restarter.startTimer(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed instance no longer receives
        // updates.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
