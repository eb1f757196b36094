package ixbeno.vn.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Starts the Timer service again when it broadcasts "restartservice" on its destruction or task
 * removal.
 */
public class Restarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Restarter", "restarting the timer service");
        startTimer(context);
    }

    /**
     * Timer calls startForeground in onCreate, so from API 26 on it is started as a foreground
     * service.
     */
    static void startTimer(Context context) {
        Intent intent = new Intent(context, Timer.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
