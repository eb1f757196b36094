/*
 * Drives SmsSender end to end against the stub gateway and Robolectric's shadow SmsManager.
 * Messages are pulled from the stub and sent one at a time. Each sent and delivery result is
 * pushed back as a status JSON that the stub records in order. The tests fire the sent and
 * delivery PendingIntents by hand with chosen result codes, then wait for the pushes. They also
 * check the registered receiver count, the log broadcasts, the delay setting, skipping of a broken
 * item and the choice of SIM.
 */
package ixbeno.vn.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.time.Duration;

import stub.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SmsSenderTest extends GatewayTestBase {

    /**
     * 33 characters repeated 12 times gives 396, which the tests expect split into three parts.
     */
    private static final String LONG = "Long message for several parts. ".repeat(12);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the default SmsManager; it records the last single and multipart sends that use no
     * chosen subscription.
     */
    private final ShadowSmsManager radio = shadowOf(SmsManager.getDefault());

    @Before
    public void loggedInPhone() {
        // These static fields outlive a sender, so without the reset the queue, index and sending
        // flag would carry over from an earlier test.
        SmsSender.queue = new JSONArray();
        SmsSender.queueIndex = 0;
        SmsSender.sending = false;
        AppHost.installSmsService();
        radio.clearLastSentTextMessageParams();
        radio.clearLastSentMultipartTextMessageParams();
        stub.passwords.put("phone@gw.vn", "secret1");
        // The stub accepts "token1" for this account, so pulls and pushes made with it succeed.
        stub.tokens.put("token1", "phone@gw.vn");
    }

    /** A sender made before the token is stored pulls nothing; its reports are pushed with the token. */
    private SmsSender sender() {
        SmsSender sender = new SmsSender(app);
        prefs().edit().putString("accessToken", "token1").commit();
        return sender;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
    }

    private static JSONObject sms(long id, String msisdn, String text, int count) throws Exception {
        // task_id is id plus 100, so id 9 gives task_id 109 in its pushed status; content is the
        // Base64 of the text's bytes.
        return new JSONObject().put("id", id).put("task_id", 100 + id).put("msisdn", msisdn).put("encoding", 0)
                .put("sms_count", count).put("content", Base64.encodeToString(text.getBytes(), Base64.DEFAULT));
    }

    private JSONObject status(int index) {
        return stub.statuses.get(index);
    }

    @Test
    public void queuedMessagesArePulledSentOneAtATimeAndReportedWhileTheLogShowsEachStep() throws Exception {
        // The stub gives these messages ids 1 and 2 and task ids 1001 and 1002, as the expected
        // statuses show.
        stub.queue("phone@gw.vn", "+84901", "Hello");
        stub.queue("phone@gw.vn", "+84902", LONG);
        prefs().edit().putString("accessToken", "token1").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent timer = shadowOf(app).getNextStartedService();
        // Starts Timer with the intent that MainActivity launched, as the system would.
        Robolectric.buildService(Timer.class, timer).create().startCommand(0, 1);
        // Advances the main looper clock by 30 s so work posted for later can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        waitFor(() -> radio.getLastSentTextMessageParams() != null);
        TextSmsParams first = radio.getLastSentTextMessageParams();
        assertEquals("+84901", first.getDestinationAddress());
        assertEquals("Hello", first.getText());
        // "Hello" fits one part, so only the single-part send is used.
        assertNull(radio.getLastSentMultipartTextMessageParams());
        // Firing the sent intent with RESULT_OK yields an "items" status of 1.
        first.getSentIntent().send(Activity.RESULT_OK);
        waitFor(() -> stub.statuses.size() == 1);
        first.getDeliveryIntent().send(Activity.RESULT_OK);
        waitFor(() -> stub.statuses.size() == 2);
        // An "items" status carries the id, status 1 for sent and the task id; a "reports" status
        // carries the id, status 0 for this delivery and the number.
        assertEquals("{\"id\":1,\"status\":1,\"task_id\":1001,\"kind\":\"items\"}", status(0).toString());
        assertEquals("{\"id\":1,\"status\":0,\"msisdn\":\"+84901\",\"kind\":\"reports\"}", status(1).toString());

        waitFor(() -> radio.getLastSentMultipartTextMessageParams() != null);
        TextMultipartParams second = radio.getLastSentMultipartTextMessageParams();
        assertEquals("+84902", second.getDestinationAddress());
        assertEquals(3, second.getParts().size());
        assertEquals(LONG, String.join("", second.getParts()));
        for (int part = 0; part < 3; part++) {
            // All three sent intents are fired, yet a single items status follows.
            second.getSentIntents().get(part).send(Activity.RESULT_OK);
        }
        waitFor(() -> stub.statuses.size() == 3);
        // Only the last part's delivery intent is fired, and it yields the single reports status.
        second.getDeliveryIntents().get(2).send(Activity.RESULT_OK);
        waitFor(() -> stub.statuses.size() == 4);
        assertEquals("{\"id\":2,\"status\":1,\"task_id\":1002,\"kind\":\"items\"}", status(2).toString());
        assertEquals("{\"id\":2,\"status\":0,\"msisdn\":\"+84902\",\"kind\":\"reports\"}", status(3).toString());

        // Strips the HH:MM:SS prefix of each line so the expected log does not depend on the
        // clock.
        String log = main.logView.getText().toString().replaceAll("\\d\\d:\\d\\d:\\d\\d ", "");
        assertEquals("Checking server\nGot 2 sms\nsent sms to +84901 success\n+84901 delivered success\n"
                + "sent sms to +84902 success\n+84902 delivered success\n", log);
    }

    private int receivers() {
        return shadowOf(app).getRegisteredReceivers().size();
    }

    @Test
    public void failuresArePushedAsStatus2And100AndCancelledDeliveryAs0AndEachMessageReleasesItsReceiver() throws Exception {
        SmsSender sender = sender();
        // Receiver count before sending; it must return to this value once each message's results
        // are in.
        int receivers = receivers();
        sender.sendSms(app, sms(7, "+84907", "Hi", 1));
        // A generic failure on the sent intent is pushed as status 2, and no delivery intent is
        // fired for this message.
        radio.getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        waitFor(() -> stub.statuses.size() == 1);
        assertEquals(2, status(0).getInt("status"));
        assertEquals(receivers, receivers());

        int[] results = {SmsManager.RESULT_ERROR_GENERIC_FAILURE, Activity.RESULT_CANCELED};
        for (int i = 0; i < results.length; i++) {
            sender.sendSms(app, sms(8 + i, "+84908", "Hi", 1));
            TextSmsParams sent = radio.getLastSentTextMessageParams();
            sent.getSentIntent().send(Activity.RESULT_OK);
            sent.getDeliveryIntent().send(results[i]);
            // Each message in the loop adds two statuses, so there are 3 after i = 0 and 5 after i
            // = 1.
            int pushed = 3 + 2 * i;
            waitFor(() -> stub.statuses.size() == pushed);
        }
        // The reports status for id 8, told apart by its msisdn field, is 100 after a failed
        // delivery.
        assertEquals(100, stub.statuses.stream().filter(s -> s.optLong("id") == 8 && s.has("msisdn")).findAny().get().getInt("status"));
        // A cancelled delivery result is reported as 0, the same value as a successful delivery.
        assertEquals(0, stub.statuses.stream().filter(s -> s.optLong("id") == 9 && s.has("msisdn")).findAny().get().getInt("status"));
        assertEquals(receivers, receivers());
        // The failure also went out as a log broadcast ending in this line.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(
                intent -> String.valueOf(intent.getStringExtra("result")).endsWith("sent sms to +84907 failed\n")));
    }

    @Test
    public void aPushThatReachesNoGatewayIsOnlyLogged() throws Exception {
        SmsSender sender = sender();
        // Stopped after the sender is made, so the send still happens but its push cannot connect.
        stub.stop();
        sender.sendSms(app, sms(9, "+84909", "Hi", 1));
        radio.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        // Passes once an entry under "push error" is logged, with no exception escaping.
        waitFor(() -> !ShadowLog.getLogsForTag("push error").isEmpty());
    }

    @Test
    public void multipartStatusesArePushedAfterTheLastPartOnlyThoughTheServerCountsMoreParts() throws Exception {
        SmsSender sender = sender();
        int receivers = receivers();
        sender.sendSms(app, sms(8, "+84908", LONG, 3));
        TextMultipartParams sent = radio.getLastSentMultipartTextMessageParams();
        sent.getSentIntents().get(0).send(Activity.RESULT_OK);
        sent.getSentIntents().get(1).send(Activity.RESULT_OK);
        // Two of three parts sent plus one delivery result: nothing may be pushed yet.
        sent.getDeliveryIntents().get(0).send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        // A real-time pause gives the HTTP threads time, so a push started this early would
        // already have reached the stub.
        Thread.sleep(300);
        assertTrue(stub.statuses.isEmpty());

        sent.getSentIntents().get(2).send(Activity.RESULT_OK);
        waitFor(() -> stub.statuses.size() == 1);
        // The third sent result is the last part, so the items status 1 goes out now.
        assertEquals(1, status(0).getInt("status"));
        sent.getDeliveryIntents().get(1).send(Activity.RESULT_OK);
        sent.getDeliveryIntents().get(2).send(Activity.RESULT_OK);
        // Deliveries for parts 0, 1 and 2 together produce one reports status.
        waitFor(() -> stub.statuses.size() == 2);
        assertEquals(receivers, receivers());

        // With sms_count 2 the short text goes through the multipart call but is a single part.
        // Firing part 0's sent intent therefore counts as the last part and triggers the push.
        sender.sendSms(app, sms(9, "+84909", "Hi", 2));
        radio.getLastSentMultipartTextMessageParams().getSentIntents().get(0).send(Activity.RESULT_OK);
        waitFor(() -> stub.statuses.size() == 3);
        assertEquals("{\"id\":9,\"status\":1,\"task_id\":109,\"kind\":\"items\"}", status(2).toString());
    }

    @Test
    public void nextMessageFollowsAfterTheDelaySettingAndALateDeliveryReportStartsNoOther() throws Exception {
        // The delay is stored as a string of seconds in the default preferences; "5" means 5 s.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("edit_text_preference_sms_delayed", "5").commit();
        SmsSender.queue.put(sms(1, "+84901", "one", 1)).put(sms(2, "+84902", "two", 1)).put(sms(3, "+84903", "three", 1));
        SmsSender sender = sender();
        // processQueue sends the item at queueIndex, here the first of three.
        sender.processQueue();
        TextSmsParams first = radio.getLastSentTextMessageParams();
        first.getSentIntent().send(Activity.RESULT_OK);
        // 4.9 s after the sent result, the second message has not gone out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals("+84901", radio.getLastSentTextMessageParams().getDestinationAddress());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // At 5.1 s it has, so the 5 s delay has passed between the two sends.
        assertEquals("+84902", radio.getLastSentTextMessageParams().getDestinationAddress());
        // A delivery report for the first message arriving after the second went out must not
        // start the third, checked over the next 10 s.
        first.getDeliveryIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("+84902", radio.getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void anItemMissingAFieldIsSkippedAndTheQueueGoesOn() throws Exception {
        JSONObject broken = sms(1, "+84901", "one", 1);
        // Without msisdn the item cannot be read as a message.
        broken.remove("msisdn");
        SmsSender.queue.put(broken).put(sms(2, "+84902", "two", 1));
        SmsSender sender = sender();
        // The broken item is skipped without a send, and the queue index moves past it.
        sender.processQueue();
        assertNull(radio.getLastSentTextMessageParams());

        // The next call sends the following item.
        sender.processQueue();
        assertEquals("+84902", radio.getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void simSmsChoosesTheSlotsSubscriptionRandomAlternatesAndAnEmptySlotFallsBackToTheDefault() throws Exception {
        // Only slot 1, chosen by "SIM2", has a subscription, id 22.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(22).setSimSlotIndex(1).buildSubscriptionInfo());
        // That subscription has its own SmsManager shadow, separate from the default one.
        ShadowSmsManager slot2 = shadowOf(SmsManager.getSmsManagerForSubscriptionId(22));
        slot2.clearLastSentTextMessageParams();
        SmsSender sender = sender();

        prefs().edit().putString("sim_sms", "SIM2").commit();
        sender.sendSms(app, sms(1, "+84901", "on slot 2", 1));
        assertEquals("on slot 2", slot2.getLastSentTextMessageParams().getText());

        prefs().edit().putString("sim_sms", "SIM1").commit();
        sender.sendSms(app, sms(2, "+84902", "no SIM in slot 1", 1));
        // Slot 0 has no subscription, so the default SmsManager sends.
        assertEquals("no SIM in slot 1", radio.getLastSentTextMessageParams().getText());

        prefs().edit().putString("sim_sms", "RANDOM").commit();
        sender.sendSms(app, sms(3, "+84903", "random first", 1));
        sender.sendSms(app, sms(4, "+84904", "random second", 1));
        // RANDOM alternates: the first message goes through slot 1's subscription, the second
        // through the default manager.
        assertEquals("random first", slot2.getLastSentTextMessageParams().getText());
        assertEquals("random second", radio.getLastSentTextMessageParams().getText());
    }
}
