package ixbeno.vn.gateway;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Pulls pending messages from the server into a shared static queue and sends them one at a time;
 * each sent or delivery report pushes a status back, and the sent report schedules the next item
 * after the configured delay.
 */
public class SmsSender {

    /**
     * Static state is shared by every instance, since Timer creates a new one per tick; the last
     * constructor call sets appContext.
     */
    static Context appContext;
    static int queueIndex = 0;
    static JSONArray queue = new JSONArray();
    /**
     * True while one message is being sent; processQueue does nothing until the sent report, or a
     * send that throws, clears it.
     */
    static boolean sending = false;
    public static String sentAction = "com.izisms.SMS_SENT";
    public static String deliveredAction = "com.izisms.SMS_DELIVERED";
    private Handler handler = new Handler(Looper.getMainLooper());

    public SmsSender(final Context context) {
        appContext = context;
        SharedPreferences sharedPref = context.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
        String token = sharedPref.getString("accessToken", "");
        // No token means no pull; the queue is not touched.
        if (token.isEmpty()) {
            Log.e("token", "token is null");
            return;
        }
        logToUi("Checking server");

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        // A current timestamp makes every pull URL distinct.
        params.put("v", System.currentTimeMillis());
        ApiClient.getInstance().get("/device/pull", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("error", "error request");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("error", "error request");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("sms", response.toString());
                try {
                    JSONArray itemJson = response.getJSONArray("items");
                    logToUi("Got " + itemJson.length() + " sms");

                    for (int i = 0; i < itemJson.length(); i++) {
                        JSONObject item = itemJson.getJSONObject(i);
                        // Items are appended to what is already queued, so a pull that arrives
                        // while sending extends the current queue.
                        queue.put(item);
                    }

                    // Does nothing if a send is already in progress; that send's report will
                    // continue the queue.
                    processQueue();
                } catch (Exception e) {
                    Log.e("get message", e.getMessage());
                }
            }
        });
    }

    public Runnable sendNextRunnable = new Runnable() {
        @Override
        public void run() {
            processQueue();
        }
    };

    /**
     * Splits long text into parts; all parts share one nonce and carry their 1-based part number,
     * so the sent report can wait for the last part.
     */
    private void sendMultipartSms(final Context context, JSONObject sms) throws JSONException {
        sending = true;
        long id = sms.getLong("id");
        String phone = sms.getString("msisdn");
        String content = sms.getString("content");
        int encoding = sms.getInt("encoding");
        int sms_count = sms.getInt("sms_count");
        long taskId = sms.getLong("task_id");

        // Content arrives Base64-encoded and is decoded with the platform default charset.
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        String messages = new String(data);

       // get sim sms
        SharedPreferences sharedPref = appContext.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
        String simSms = sharedPref.getString("sim_sms", "DEFAULT");
        SmsManager smsManager = null;
        if (simSms.equals("DEFAULT")) {
            smsManager = SmsManager.getDefault();
        } else {
            // Any value other than "DEFAULT" or "SIM1" selects the second slot, "RANDOM" included
            // here.
            int sim = simSms.equals("SIM1") ? 0 : 1;
            int subId = new SimCardManager(appContext).getSubscriptionId(sim);
            if (subId != -1) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(subId);
            }
        }
        // Falls back to the default manager when the chosen slot has no subscription (-1).
        if (smsManager == null) smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(messages);

        ArrayList<PendingIntent> sendPendingList = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliveryPendingList = new ArrayList<PendingIntent>();
        final String nonce = newReportNonce();
        for (int i = 0; i < parts.size(); i++) {
            // Action names carry the message id so the receiver registered below matches only this
            // message.
            final Intent sendIntent = new Intent(sentAction + "_" + id);
            sendIntent.putExtra("id", id);
            sendIntent.putExtra("msisdn", phone);
            sendIntent.putExtra("task_id", taskId);
            sendIntent.putExtra("count", parts.size());
            sendIntent.putExtra("part", i + 1);

            final Intent deliveryIntent = new Intent(deliveredAction + "_" + id);
            deliveryIntent.putExtra("id", id);
            deliveryIntent.putExtra("msisdn", phone);
            deliveryIntent.putExtra("count", parts.size());
            deliveryIntent.putExtra("task_id", taskId);
            deliveryIntent.putExtra("part", i + 1);
            // The random nonce lets the receiver ignore broadcasts not created by this send.
            sendIntent.putExtra("nonce", nonce);
            deliveryIntent.putExtra("nonce", nonce);
            sendIntent.setPackage(context.getPackageName());
            deliveryIntent.setPackage(context.getPackageName());
            // Random request codes keep FLAG_UPDATE_CURRENT from overwriting another pending
            // intent's extras; codes fall in 0 to 543253 and may collide.
            int sendPendingId = new Random().nextInt(543254);
            int deliverPendingId = new Random().nextInt(543254);
            PendingIntent sendPending = PendingIntent.getBroadcast(context, sendPendingId, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent deliveryPending = PendingIntent.getBroadcast(context, deliverPendingId, deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            sendPendingList.add(sendPending);
            deliveryPendingList.add(deliveryPending);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(sentAction + "_" + id);
        intentFilter.addAction(deliveredAction + "_" + id);

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without the matching nonce are dropped before any report is made.
                if (!nonce.equals(intent.getStringExtra("nonce"))) return;
                String action = intent.getAction();
                long receiveId = intent.getLongExtra("id", -1);
                if (action.equals(sentAction + "_" + receiveId)) {
                    // send
                    onSentReport(context, intent, getResultCode());
                } else if (action.equals(deliveredAction + "_" + receiveId)) {
                    // deliver
                    onDeliveryReport(context, intent, getResultCode());
                }
                if (endsMessage(intent, getResultCode())) context.unregisterReceiver(this);
            }
        };
        // Registered before sending so no report is missed.
        context.registerReceiver(receiver, intentFilter);
        smsManager.sendMultipartTextMessage(phone, null, parts, sendPendingList, deliveryPendingList);
    }

    /**
     * Single-part variant; also supports "RANDOM", which alternates SIMs between messages.
     */
    private void sendSingleSms(final Context context, JSONObject sms) throws JSONException {
        sending = true;
        long id = sms.getLong("id");
        String phone = sms.getString("msisdn");
        String content = sms.getString("content");
        int encoding = sms.getInt("encoding");
        int sms_count = sms.getInt("sms_count");
        long taskId = sms.getLong("task_id");

        byte[] data = Base64.decode(content, Base64.DEFAULT);
        String messages = new String(data);

        final Intent sendIntent = new Intent(sentAction + "_" + id);
        sendIntent.putExtra("id", id);
        sendIntent.putExtra("msisdn", phone);
        sendIntent.putExtra("count", sms_count);
        sendIntent.putExtra("task_id", taskId);

        final Intent deliveryIntent = new Intent(deliveredAction + "_" + id);
        deliveryIntent.putExtra("id", id);
        deliveryIntent.putExtra("msisdn", phone);
        deliveryIntent.putExtra("count", sms_count);
        deliveryIntent.putExtra("task_id", taskId);

        final String nonce = newReportNonce();
        sendIntent.putExtra("nonce", nonce);
        deliveryIntent.putExtra("nonce", nonce);
        sendIntent.setPackage(context.getPackageName());
        deliveryIntent.setPackage(context.getPackageName());

        int sendPendingId = new Random().nextInt(543254);
        int deliverPendingId = new Random().nextInt(543254);
        PendingIntent sendPending = PendingIntent.getBroadcast(context, sendPendingId, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deliveryPending = PendingIntent.getBroadcast(context, deliverPendingId, deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(sentAction + "_" + id);
        intentFilter.addAction(deliveredAction + "_" + id);

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!nonce.equals(intent.getStringExtra("nonce"))) return;
                String action = intent.getAction();
                long receiveId = intent.getLongExtra("id", -1);
                if (action.equals(sentAction + "_" + receiveId)) {
                    // send
                    onSentReport(context, intent, getResultCode());
                } else if (action.equals(deliveredAction + "_" + receiveId)) {
                    // deliver
                    onDeliveryReport(context, intent, getResultCode());
                }
                if (endsMessage(intent, getResultCode())) context.unregisterReceiver(this);
            }
        };
        // Registered before sendTextMessage so an early report still reaches it.
        context.registerReceiver(receiver, intentFilter);

        SmsManager smsManager = null;
        SharedPreferences sharedPref = appContext.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
        String simSms = sharedPref.getString("sim_sms", "DEFAULT");
        if (simSms.equals("DEFAULT")) {
            smsManager = SmsManager.getDefault();
        } else if (simSms.equals("RANDOM")) {
            // alternate between the two SIMs
            String lastSimUsed = sharedPref.getString("last_sim_sms", "SIM1");
            SharedPreferences.Editor editor = sharedPref.edit();
            int sim = 0;
            // Alternation: after SIM1 uses slot 1 and records SIM2, and the other way round. With
            // nothing stored it starts on slot 1.
            if (lastSimUsed.equals("SIM1")) {
                sim = 1;
                editor.putString("last_sim_sms", "SIM2");
            } else {
                sim = 0;
                editor.putString("last_sim_sms", "SIM1");
            }
            // Committed synchronously so the next message reads the updated choice.
            editor.commit();
            int subId = new SimCardManager(appContext).getSubscriptionId(sim);

            if (subId != -1) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(subId);
            }
        } else {
            int sim = simSms.equals("SIM1") ? 0 : 1;
            int subId = new SimCardManager(appContext).getSubscriptionId(sim);
            if (subId != -1) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(subId);
            }
        }
        if (smsManager == null) smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, messages, sendPending, deliveryPending);
    }

    /**
     * Maps the delivery result to a server status: OK and CANCELED give 0, anything else gives
     * 100. Then pushes it, for the last part only; the sent report schedules the next send.
     */
    private void onDeliveryReport(final Context context, final Intent intent, int result) {
        long id = intent.getLongExtra("id", -1);
        int parts = intent.getIntExtra("count", 1);
        int part = intent.getIntExtra("part", 1);
        if (part < parts)  return; // report only once the last part is delivered
        String msisdn = intent.getStringExtra("msisdn");
        StringBuilder activityLog = new StringBuilder();
        activityLog.append(msisdn);

        int status = 0;
        switch (result) {
            case Activity.RESULT_OK:
                activityLog.append(" delivered success");
                status = 0;
                break;
            case Activity.RESULT_CANCELED:
                status = 0;
                break;
            default:
                status = 100;
                activityLog.append(" delivered failed");
                break;
        }

        try {
            JSONObject root = new JSONObject();
            JSONArray reports = new JSONArray();
            JSONObject report = new JSONObject();

            report.put("id", id);
            report.put("status", status);
            report.put("msisdn", msisdn);
            reports.put(report);
            root.put("reports", reports);
            SharedPreferences sharedPref = context.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
            String token = sharedPref.getString("accessToken", "");
            String query = "?token=" + token;

            ApiClient.getInstance().post(context, "/device/push" + query, root, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.i("push", response.toString());
                }
            });

            logToUi(activityLog.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores all but the last part, so a multipart message is reported once. Status 1 means sent
     * and 2 failed.
     */
    private void onSentReport(final Context context, final Intent intent, final int result) {
        long id = intent.getLongExtra("id", 0);
        int parts = intent.getIntExtra("count", 1);
        int part = intent.getIntExtra("part", 1);
        long taskId = intent.getLongExtra("task_id", -1);
        Log.d("SMSSender", "SMS with id: " + id + " sent successfully");
        // Single messages have no "part" extra and default to 1 of 1, so they always pass.
        if (part < parts)  return; // report only once the last part is sent
        String msisdn = intent.getStringExtra("msisdn");
        StringBuilder activityLog = new StringBuilder();
        activityLog.append("sent sms to " + msisdn);
        int status = 0;
        switch (result) {
            case Activity.RESULT_OK:
                status = 1;
                activityLog.append(" success");
                break;
            default:
                activityLog.append(" failed");
                status = 2;
        }

        try {
            JSONObject root = new JSONObject();
            JSONArray items = new JSONArray();
            JSONObject item = new JSONObject();

            item.put("id", id);
            item.put("status", status);
            item.put("task_id", taskId);
            items.put(item);
            root.put("items", items);
            SharedPreferences sharedPref = context.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);
            String token = sharedPref.getString("accessToken", "");
            String query = "?token=" + token;

            ApiClient.getInstance().post(context, "/device/push" + query, root, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.e("push error", responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Log.e("push error", String.valueOf(errorResponse));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.i("push", response.toString());
                }
            });

            logToUi(activityLog.toString());
            sending = false;
            SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
            int delay = 0; // in second
            try {
                // Delay in seconds from settings; a non-numeric value leaves 0, so the next send
                // is immediate. Example: "5" gives 5000 ms.
                delay = Integer.parseInt(defaultSharedPref.getString("edit_text_preference_sms_delayed", "1"));
            } catch (NumberFormatException e) {

            }
            handler.postDelayed(sendNextRunnable, delay * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last part's delivery report ends a message, as does a failed last part, which gets no
     * delivery report; its receiver is then released.
     */
    private static boolean endsMessage(Intent intent, int result) {
        return intent.getIntExtra("part", 1) >= intent.getIntExtra("count", 1)
                && (intent.getAction().startsWith(deliveredAction) || result != Activity.RESULT_OK);
    }

    /**
     * 16 random bytes, Base64 without line breaks, giving a 24-character string.
     */
    private static String newReportNonce() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Broadcasts a timestamped line that MainActivity receivers append to the on-screen log.
     */
    private void logToUi(String message) {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = simpleDateFormat.format(now);
        StringBuilder activityLog = new StringBuilder(time).append(" ").append(message).append("\n");
        Intent updateIntent = new Intent(MainActivity.ACTION_UPDATE);
        updateIntent.putExtra("result", activityLog.toString());
        appContext.sendBroadcast(updateIntent);
    }

    /**
     * Sends at most one item per call. Once the index passes the end, index and queue are both
     * reset, so items already sent are dropped together.
     */
    public void processQueue() {
        if (sending) return;
        try {
            Log.v("QUEUE", "Sending next item in the queue " + queueIndex + "/" + queue.length());
            if (queue.length() > queueIndex) {
                JSONObject item = queue.getJSONObject(queueIndex); // get next sms in queue
                sendSms(appContext, item);
                // Advanced only after sendSms returns; if it throws, the same item is retried on
                // the next call.
                queueIndex++;
            } else {
                queueIndex = 0;
                queue = new JSONArray();
            }
        } catch (Exception e) {
            Log.v("QUEUE", "Failed to send next time in queue");
            // nothing -> just leave the queue as it is
        }
    }

    public void sendSms(final Context context, final JSONObject sms) {
        try {
            int sms_count = sms.getInt("sms_count");
            // A count of zero or below is sent as a single message.
            if (sms_count <= 1) {
                sendSingleSms(context, sms);
            } else if (sms_count > 1) {
                sendMultipartSms(context, sms);
            }
        } catch (Exception e) {
            // No report follows a send that throws, so it is cleared here.
            sending = false;
            e.printStackTrace();
        }
    }
}
