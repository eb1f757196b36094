package ixbeno.vn.gateway;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Holds one record per SIM slot (index 0 and 1), filled once when constructed; without
 * READ_PHONE_STATE both entries stay null.
 */
public final class SimCardManager {
    private SmsRecord[] sims = new SmsRecord[2];
    private Context appContext;

    /**
     * Returns the carrier name of the active subscription in slot i, or "" on any failure, such as
     * an empty slot.
     */
    private static String getCarrierName2(Context context, String str, int i) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        try {
            return SubscriptionManager.from(context).getActiveSubscriptionInfo(
                    SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(i).getSubscriptionId()).getCarrierName().toString();
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    // Calls the given TelephonyManager method with the slot index; 5 means the SIM is ready.
    private static boolean isSimReadyByReflection(Context context, String str, int i) throws ReflectionException {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            Object invoke = Class.forName(telephonyManager.getClass().getName()).getMethod(str, Integer.TYPE).invoke(telephonyManager, i);
            // A non-numeric result throws inside the try and surfaces as ReflectionException, the
            // same as a missing method.
            if (invoke != null && Integer.parseInt(invoke.toString()) == 5) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            throw new ReflectionException(str);
        }
    }

    private void loadSimInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) this.appContext.getSystemService("phone");
        if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_PHONE_STATE") == 0) {
            String string = Settings.Secure.getString(this.appContext.getContentResolver(), "android_id");
            String str = "sim1-" + string;
            // On a single-SIM phone slot 1 gets the bare "sim2-" name and keeps an empty value.
            String str2 = hasDualSim() ? "sim2-" + string : "sim2-";
            this.sims[0] = new SmsRecord();
            this.sims[1] = new SmsRecord();
            if (!str.isEmpty()) {
                this.sims[0].name = str;
            }
            if (!str2.isEmpty()) {
                this.sims[1].name = str2;
            }
            this.sims[0].value = "";
            this.sims[1].value = "";
            if (this.sims[0].value.isEmpty()) {
                this.sims[0].value = "sim1imsi-" + string;
            }
            if (this.sims[1].value.isEmpty() && hasDualSim()) {
                this.sims[1].value = "sim2imsi-" + string;
            }
            this.sims[0].description = "";
            this.sims[1].description = "";
            this.sims[0].description = getCarrierName2(this.appContext, "getNetworkOperatorName", 0);
            this.sims[1].description = getCarrierName2(this.appContext, "getNetworkOperatorName", 1);
            // Fallback states if both reflection attempts fail; slot 1 then stays inactive.
            this.sims[0].active = telephonyManager.getSimState() == 5;
            this.sims[1].active = false;
            // MediaTek dual-SIM devices expose getSimStateGemini; otherwise fall back to getSimState(int).
            try {
                // If the slot 0 call succeeds but slot 1 throws, slot 0 keeps its new result and
                // only slot 1 is retried with getSimState.
                this.sims[0].active = isSimReadyByReflection(this.appContext, "getSimStateGemini", 0);
                this.sims[1].active = isSimReadyByReflection(this.appContext, "getSimStateGemini", 1);
            } catch (ReflectionException e) {
                try {
                    this.sims[0].active = isSimReadyByReflection(this.appContext, "getSimState", 0);
                    this.sims[1].active = isSimReadyByReflection(this.appContext, "getSimState", 1);
                } catch (ReflectionException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public SimCardManager(Context context) {
        this.appContext = context;
        loadSimInfo();
    }

    public boolean hasDualSim() {
        return ((TelephonyManager) this.appContext.getSystemService("phone")).getPhoneCount() > 1;
    }

    public int getSubscriptionId(int i) {
        ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_PHONE_STATE");
        // An empty slot gives null subscription info, and -1, so that SmsSender uses the default
        // manager.
        SubscriptionInfo info = SubscriptionManager.from(this.appContext).getActiveSubscriptionInfoForSimSlotIndex(i);
        return info == null ? -1 : info.getSubscriptionId();
    }

    /**
     * Valid only for 0 or 1; may return null when the permission was missing at construction.
     */
    public SmsRecord getSim(int i) {
        return this.sims[i];
    }

    private static class ReflectionException extends Exception {
        public ReflectionException(String methodName) {
            super(methodName);
        }
    }
}
