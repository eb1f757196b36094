package ixbeno.vn.gateway;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Foreground service that, every syncTime seconds, builds a new SmsSender to pull and send queued
 * messages, and asks Restarter to bring it back when destroyed or when the task is removed.
 */
public class Timer extends Service {

    /**
     * Static so the runnable and SmsSender share the application context set in onCreate.
     */
    public static Context appContext;
    private Handler handler = new Handler();

    public Timer() {

    }
    /**
     * On API 26 and later a foreground notification needs a channel; IMPORTANCE_NONE keeps it from
     * alerting the user.
     */
    private void startForegroundNotification() {
        String NOTIFICATION_CHANNEL_ID = "ixbeno.vn.gateway.channel";
        String channelName = "My Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        Notification.Builder  notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("App is running in background")
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Notification id 2 here and 1 on older releases; a nonzero id is required by
        // startForeground.
        startForeground(2, notification);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Reschedules itself only while an access token exists; an empty token stops the service and
     * ends the loop.
     */
    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d("Timer", "timer service is running");
                SharedPreferences sharedPref = appContext.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
                SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // Re-read on every tick so a changed interval applies from the next cycle.
                // Example: 30 gives a 30000 ms delay.
                int syncTimeInSecond = sharedPref.getInt("syncTime", 30);

                String token = sharedPref.getString("accessToken", "");
                if (token.isEmpty()) {
                    stopSelf();
                } else {
                    // Scheduled first, so an exception from the sender does not stop the loop.
                    handler.postDelayed(syncRunnable, syncTimeInSecond * 1000);
                    // The constructor itself performs the pull and starts the send queue; the
                    // instance is not kept.
                    new SmsSender(appContext);
                }
            } catch (Exception e) {
                // An exception before the reschedule stops the loop until the service is created
                // again.
                Log.e("Timer", String.valueOf(e.getMessage()));
            }
        }
    };

    public class LocalBinder extends Binder {
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        appContext = getApplicationContext();

        SharedPreferences sharedPref = appContext.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
        Log.d("Timer", "create timer service");
        int syncTimeInSecond = sharedPref.getInt("syncTime", 30);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundNotification();
            } else {
                startForeground(1, new Notification());
            }
            // First tick is delayed by the full interval, not run at once.
            handler.postDelayed(syncRunnable, syncTimeInSecond * 1000);
        } catch (Exception e) {
            Log.e("Timer", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Timer", "Received start id " + startId + ": " + intent);
        // Asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Timer", "onDestroy");
        // Removes pending ticks so a destroyed instance does not keep syncing alongside a
        // restarted one.
        handler.removeCallbacks(syncRunnable);
        Intent intent = new Intent();
        intent.setAction("restartservice");
        intent.setClass(this, Restarter.class);
        // Explicit class on the intent, so only Restarter receives the restart request.
        this.sendBroadcast(intent);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("Timer", "onTaskRemoved");
        Intent restartServiceIntent = new Intent();
        restartServiceIntent.setAction("restartservice");
        restartServiceIntent.setClass(this, Restarter.class);
        this.sendBroadcast(restartServiceIntent);
        super.onTaskRemoved(rootIntent);
    }

}
