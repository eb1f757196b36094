/*
 * Keeps one SmsRecord per SIM slot (0 and 1) for the given context. The constructor fills both
 * records once from telephony state and the device's Android ID, so getSim returns values cached
 * at construction. getSubscriptionId instead queries the subscription service on every call. The
 * records are filled only when READ_PHONE_STATE is granted; otherwise both entries stay null.
 */
package ixbeno.vn.gateway;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public final class SimCardManager {
    /**
     * Indexed by slot, so only 0 and 1 are valid; any other index passed to getSim throws
     * ArrayIndexOutOfBoundsException.
     */
    private SmsRecord[] sims = new SmsRecord[2];
    private Context appContext;

    /**
     * Returns the carrier name of the active subscription in the given slot, or "" on any failure,
     * such as an empty slot.
     */
    private static String getCarrierName(Context context, String methodName, int slot) {
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        try {
            // The chain goes slot, then subscription info for that slot, then its id, then the
            // active info for that id, then the carrier name; a null anywhere along it is caught
            // below and gives "".
            return SubscriptionManager.from(context).getActiveSubscriptionInfo(
                    SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot).getSubscriptionId()).getCarrierName().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Calls the given TelephonyManager method with the slot index; true means SIM_STATE_READY.
    private static boolean isSimReadyByReflection(Context context, String methodName, int slot) throws ReflectionException {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The method is looked up on the runtime class of the telephony service with one int
            // parameter, so a method the device's class lacks throws here and is rethrown as
            // ReflectionException.
            Object simState = Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, Integer.TYPE).invoke(telephonyManager, slot);
            // A null result, or any state other than SIM_STATE_READY, gives false.
            if (simState != null && Integer.parseInt(simState.toString()) == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
            return false;
        } catch (Exception e) {
            throw new ReflectionException(methodName);
        }
    }

    private void loadSimInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(this.appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String androidId = Settings.Secure.getString(this.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            String sim1Name = "sim1-" + androidId;
            // On a single-SIM device with Android ID "abc", the names become "sim1-abc" and
            // "sim2-".
            String sim2Name = hasDualSim() ? "sim2-" + androidId : "sim2-";
            this.sims[0] = new SmsRecord();
            this.sims[1] = new SmsRecord();
            if (!sim1Name.isEmpty()) {
                this.sims[0].name = sim1Name;
            }
            if (!sim2Name.isEmpty()) {
                this.sims[1].name = sim2Name;
            }
            this.sims[0].value = "";
            this.sims[1].value = "";
            // Both values were just set to "", so this branch always runs, giving for example
            // "sim1imsi-abc".
            if (this.sims[0].value.isEmpty()) {
                this.sims[0].value = "sim1imsi-" + androidId;
            }
            // On a single-SIM phone, slot 1 keeps an empty value.
            if (this.sims[1].value.isEmpty() && hasDualSim()) {
                this.sims[1].value = "sim2imsi-" + androidId;
            }
            this.sims[0].description = "";
            this.sims[1].description = "";
            this.sims[0].description = getCarrierName(this.appContext, "getNetworkOperatorName", 0);
            this.sims[1].description = getCarrierName(this.appContext, "getNetworkOperatorName", 1);
            // This is the default when neither reflective lookup succeeds for slot 0; slot 1 then
            // stays inactive.
            this.sims[0].active = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            this.sims[1].active = false;
            // MediaTek dual-SIM devices expose getSimStateGemini; otherwise fall back to getSimState(int).
            try {
                this.sims[0].active = isSimReadyByReflection(this.appContext, "getSimStateGemini", 0);
                this.sims[1].active = isSimReadyByReflection(this.appContext, "getSimStateGemini", 1);
            } catch (ReflectionException e) {
                try {
                    // Both flags are looked up again here, because the first attempt may have set
                    // slot 0 before slot 1 threw.
                    this.sims[0].active = isSimReadyByReflection(this.appContext, "getSimState", 0);
                    this.sims[1].active = isSimReadyByReflection(this.appContext, "getSimState", 1);
                } catch (ReflectionException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads SIM state only here, so later SIM changes are not seen by getSim.
     */
    public SimCardManager(Context context) {
        this.appContext = context;
        loadSimInfo();
    }

    public boolean hasDualSim() {
        // Counts phone slots, not inserted SIMs, so a dual-slot phone with one SIM still gives
        // true.
        return ((TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneCount() > 1;
    }

    public int getSubscriptionId(int slot) {
        ContextCompat.checkSelfPermission(this.appContext, Manifest.permission.READ_PHONE_STATE);
        // An empty slot gives null subscription info, and -1, so that SmsSender uses the default
        // manager.
        SubscriptionInfo info = SubscriptionManager.from(this.appContext).getActiveSubscriptionInfoForSimSlotIndex(slot);
        return info == null ? -1 : info.getSubscriptionId();
    }

    public SmsRecord getSim(int slot) {
        // Returns null for both slots when the permission was missing at construction.
        return this.sims[slot];
    }

    /**
     * Carries the name of the reflected method that failed as its message.
     */
    private static class ReflectionException extends Exception {
        public ReflectionException(String methodName) {
            super(methodName);
        }
    }
}
