/*
 * Tests SimCardManager and DeviceInfo on a shadowed phone whose ANDROID_ID and slot 0 subscription
 * are set before each test. Without READ_PHONE_STATE, neither slot gives a record, yet the device
 * id still comes from ANDROID_ID. With the permission, each filled slot has a record whose name
 * and value carry the one-based slot number and the device id, the carrier name as description and
 * an active flag, plus that slot's subscription id. An empty second slot gives blank fields,
 * inactive and subscription id -1.
 */
package ixbeno.vn.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SimCardManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

    @Before
    public void phone() {
        // The device id suffix in every expected name and value comes from this setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // Slot 0 gets subscription id 11; the dual-SIM test replaces this list with one covering
        // both slots.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).setCarrierName("Viettel").buildSubscriptionInfo());
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void withoutReadPhoneStateThereAreNoRecordsButTheDeviceIdStands() {
        // The permission is not granted here, so the constructor must gather no records and still
        // not fail.
        SimCardManager sims = new SimCardManager(app);
        assertNull(sims.getSim(0));
        assertNull(sims.getSim(1));
        assertEquals("a1b2", DeviceInfo.getDeviceId(app));
    }

    @Test
    public void dualSimGivesOneRecordASlotAndEachSlotsSubscription() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A phone count of 2 is what hasDualSim reports; slot 1 is also made ready below.
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).setCarrierName("Viettel").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(22).setSimSlotIndex(1).setCarrierName("Mobifone").buildSubscriptionInfo());
        SimCardManager sims = new SimCardManager(app);

        assertTrue(sims.hasDualSim());
        // Slot 0 is named with the one-based "sim1", then "-" and the device id, giving
        // "sim1-a1b2"; the value inserts "imsi" after the slot.
        assertEquals("sim1-a1b2", sims.getSim(0).name);
        assertEquals("sim1imsi-a1b2", sims.getSim(0).value);
        assertEquals("Viettel", sims.getSim(0).description);
        assertTrue(sims.getSim(0).active);
        assertEquals("sim2-a1b2", sims.getSim(1).name);
        assertEquals("sim2imsi-a1b2", sims.getSim(1).value);
        assertEquals("Mobifone", sims.getSim(1).description);
        assertTrue(sims.getSim(1).active);
        // Subscription ids come from each slot's subscription info, 11 and 22 as set above.
        assertEquals(11, sims.getSubscriptionId(0));
        assertEquals(22, sims.getSubscriptionId(1));
    }

    @Test
    public void singleSimLeavesTheSecondSlotEmptyWithNoSubscription() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setPhoneCount(1);
        SimCardManager sims = new SimCardManager(app);

        assertFalse(sims.hasDualSim());
        // The empty slot keeps the "-" after its slot number but gets no device id.
        assertEquals("sim2-", sims.getSim(1).name);
        assertEquals("", sims.getSim(1).value);
        assertEquals("", sims.getSim(1).description);
        assertFalse(sims.getSim(1).active);
        // -1 is SubscriptionManager's invalid subscription id, given for a slot with no
        // subscription.
        assertEquals(-1, sims.getSubscriptionId(1));
    }
}
