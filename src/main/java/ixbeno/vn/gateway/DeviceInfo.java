package ixbeno.vn.gateway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Supplies the identifier sent as deviceId when pulling messages.
 */
public class DeviceInfo {

    /**
     * Returns the device's Android ID.
     */
    public static synchronized String getDeviceId(Context context) {
        // ANDROID_ID is per device and, on newer releases, also per app signing key.
        @SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }
}
