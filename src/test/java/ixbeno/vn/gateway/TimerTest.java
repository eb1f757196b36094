/*
 * Robolectric tests for the Timer service. With an access token and a sync time stored, it runs in
 * the foreground with the logo as its icon and broadcasts a "Checking server" update once per sync
 * interval. With no token, it stops itself. Task removal and destruction each lead to Timer being
 * started again.
 */
package ixbeno.vn.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest extends GatewayTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the ACTION_UPDATE broadcasts whose "result" extra ends in " Checking server\n".
     * Robolectric keeps every broadcast sent since the test began, so the count is cumulative
     * across the idle steps.
     */
    private long checks() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> MainActivity.ACTION_UPDATE.equals(intent.getAction())
                        && intent.getStringExtra("result").endsWith(" Checking server\n"))
                .count();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void runsInTheForegroundAndPullsEverySyncTimeWhileATokenIsStored() {
        // The token and a 5-second sync time must be committed before the service is created,
        // since create() is what starts it.
        app.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE).edit()
                .putString("accessToken", "token").putInt("syncTime", 5).commit();
        Timer timer = Robolectric.buildService(Timer.class).create().get();
        Notification notification = shadowOf(timer).getLastForegroundNotification();
        assertEquals(R.drawable.logo, notification.getSmallIcon().getResId());

        // With syncTime 5, the first check comes at 5 s, not at once: none after 4 s, one after 5
        // s, and a second one after 10 s.
        idleFor(4);
        assertEquals(0, checks());
        idleFor(1);
        assertEquals(1, checks());
        idleFor(5);
        assertEquals(2, checks());
        assertFalse(shadowOf(timer).isStoppedBySelf());
    }

    @Test
    public void stopsItselfWhenNoTokenIsStored() {
        Timer timer = Robolectric.buildService(Timer.class).create().get();
        // 30 s of looper time, longer than any sync interval used here, gives the service time to
        // stop itself while no token is stored.
        idleFor(30);
        assertTrue(shadowOf(timer).isStoppedBySelf());
        assertEquals(0, checks());
    }

    @Test
    public void destructionAndTaskRemovalStartItAgainThroughRestarter() {
        ServiceController<Timer> controller = Robolectric.buildService(Timer.class).create();
        controller.get().onTaskRemoved(new Intent());
        // Runs the work posted to the main looper so that the restart is recorded before the next
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Timer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // getNextStartedService already consumed the first start, so this check sees only the
        // start that follows destroy.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Timer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
