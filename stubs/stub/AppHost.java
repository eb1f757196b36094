/*
 * Runs the app under Robolectric as one JUnit test and drives it from standard input. Each pass of
 * the loop advances the main looper by 100 ms, follows the activities, services and messages the
 * app started, and prints the screen and toasts when they change. It then takes at most one
 * command, and takes none while a wait deadline in wall-clock time has not yet passed.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.app.PendingIntent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the phone that hosts the app: Robolectric runs it on the JVM. Not part of the app.
 * It starts the manifest's MAIN/LAUNCHER activity as Android would, then keeps the app running in
 * real time (activities it starts, services, toasts), prints the screen whenever what it shows
 * changes, plays the radio (each message handed to the SmsManager is sent and delivered), and
 * takes one command a line from standard input, views named by their id:
 * {@code type ID TEXT}, {@code click ID}, {@code select ID ITEM}, {@code back}, {@code wait SECONDS},
 * {@code quit} (end of input quits too). Without -Dgateway.url it starts a GatewayStub of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private String shown = "";
    private int toasts = 0;
    private final Set<Object> played = Collections.newSetFromMap(new IdentityHashMap<>());

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (System.getProperty("gateway.url") == null) {
            System.setProperty("gateway.url", new GatewayStub(0).url());
        }
        System.out.println("gateway: " + System.getProperty("gateway.url"));
        installSmsService();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    commands.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            commands.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        long busyUntil = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            show();
            String command = System.currentTimeMillis() < busyUntil ? null : commands.poll(100, TimeUnit.MILLISECONDS);
            if (command != null) {
                System.out.println("> " + command);
                String[] words = command.split(" ", 3);
                if (words[0].equals("quit")) {
                    break;
                } else if (words[0].equals("wait")) {
                    busyUntil = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
                } else {
                    try {
                        apply(words);
                    } catch (Exception e) {
                        System.out.println("? " + e);
                    }
                }
            } else {
                Thread.sleep(System.currentTimeMillis() < busyUntil ? 100 : 0);
            }
        }
    }

    /** The phone's SMS service, which SmsManager asks for the subscription to divide text for. */
    public static void installSmsService() {
        ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDeepProxy(ISms.class));
    }

    private void apply(String[] words) {
        Activity top = top().get();
        switch (words[0]) {
            case "back":
                top.onBackPressed();
                return;
            case "type":
                ((EditText) view(top, words[1])).setText(words.length > 2 ? words[2] : "");
                return;
            case "click":
                view(top, words[1]).performClick();
                return;
            case "select":
                Spinner spinner = (Spinner) view(top, words[1]);
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (spinner.getItemAtPosition(i).toString().equals(words[2])) {
                        spinner.setSelection(i);
                        return;
                    }
                }
                throw new IllegalArgumentException("no item " + words[2]);
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private View view(Activity activity, String name) {
        View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return view;
    }

    private ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    private void start(Intent intent) throws ClassNotFoundException {
        if (!activities.isEmpty()) {
            top().pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Each started activity is simply pushed on top, and intent flags and launch modes are not
        // honoured as Android would honour them.
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Does what Android does with the activities, services and messages that the app started or ended. */
    private void follow() throws Exception {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            start(intent);
        }
        ActivityController<? extends Activity> top = top();
        activities.removeIf(controller -> {
            if (!controller.get().isFinishing()) {
                return false;
            }
            controller.pause().stop().destroy();
            return true;
        });
        if (activities.isEmpty()) {
            throw new IllegalStateException("the app closed its last screen");
        }
        if (top() != top) {
            top().start().resume();
        }
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            // Every start passes flags 0 and start id 1, unlike Android, where the start id grows
            // with each start of the service.
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
        // A service is destroyed here only when it stopped itself. A stopService call from
        // elsewhere does not end it, unlike Android.
        services.values().removeIf(controller -> {
            if (!shadowOf(controller.get()).isStoppedBySelf()) {
                return false;
            }
            controller.destroy();
            return true;
        });
        ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
        // Only the last text and the last multipart message are read on each pass. If several are
        // sent between two passes, only the last of each kind is played, unlike a real radio,
        // which sends them all.
        ShadowSmsManager.TextSmsParams text = radio.getLastSentTextMessageParams();
        ShadowSmsManager.TextMultipartParams multipart = radio.getLastSentMultipartTextMessageParams();
        List<PendingIntent> reports = new ArrayList<>();
        if (text != null && played.add(text)) {
            System.out.println("radio: to " + text.getDestinationAddress() + ": " + text.getText());
            reports.add(text.getSentIntent());
            reports.add(text.getDeliveryIntent());
        }
        if (multipart != null && played.add(multipart)) {
            System.out.println("radio: to " + multipart.getDestinationAddress() + ": " + String.join("", multipart.getParts()));
            reports.addAll(multipart.getSentIntents());
            reports.addAll(multipart.getDeliveryIntents());
        }
        for (PendingIntent report : reports) {
            // Every message is reported as sent and delivered with RESULT_OK, whereas a real radio
            // can report failures.
            report.send(Activity.RESULT_OK);
        }
    }

    private void show() {
        StringBuilder screen = new StringBuilder("---- " + top().get().getClass().getSimpleName() + "\n");
        render(top().get().getWindow().getDecorView(), screen);
        if (!screen.toString().equals(shown)) {
            shown = screen.toString();
            System.out.print(shown);
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void render(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            screen.append(id).append(edit.getText()).append(" (").append(edit.getHint()).append(")")
                    .append(edit.getError() == null ? "" : " ! " + edit.getError()).append("\n");
        } else if (view instanceof Button) {
            screen.append(id).append("<").append(((Button) view).getText()).append(">")
                    .append(view.isEnabled() ? "" : " disabled").append("\n");
        } else if (view instanceof TextView && (!id.isEmpty() || ((TextView) view).length() > 0)) {
            screen.append(id).append(((TextView) view).getText()).append("\n");
        } else if (view instanceof Spinner) {
            screen.append(id).append("v ").append(((Spinner) view).getSelectedItem()).append("\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                render(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
