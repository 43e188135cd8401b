/*
 * Opens the device screen with a shadow adapter that is enabled, has one bonded named device, and
 * has an A2DP profile proxy. The device's row is checked through three states: listed with an
 * empty state, then "connecting" after a tap that asks A2DP to connect it, then "connected" after
 * an ACL-connected broadcast. Pressing back must return OK with a list holding that device. A
 * custom A2DP shadow records each connect request.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothA2dp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothActivityTest.A2dpLink.class)
public class BluetoothActivityTest {

    /** The A2DP service: a connect request for a device is accepted. */
    @Implements(BluetoothA2dp.class)
    public static class A2dpLink extends ShadowBluetoothA2dp {
        /**
         * A static list, so the test can read what the shadow recorded; it is shared by every test
         * in this class.
         */
        static final List<BluetoothDevice> requested = new ArrayList<>();

        @Implementation
        protected boolean connect(BluetoothDevice device) {
            requested.add(device);
            return true;
        }
    }

    /**
     * Builds the first child row of the first group straight from the adapter and joins the device
     * name and state text with a space; an empty state gives "Speaker ".
     */
    private static String childState(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = adapter.getChildView(0, 0, false, null, list);
        return ((TextView) row.findViewById(R.id.setting_child_textView)).getText() + " "
                + ((TextView) row.findViewById(R.id.state_tv)).getText();
    }

    @Test
    public void bondedSpeakerIsShownConnectedAndHandedBack() {
        // Both permissions are granted before the screen starts, so it can list bonded devices and
        // connect without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice speaker = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(speaker).setName("Speaker");
        shadowOf(bt).setBondedDevices(Set.of(speaker));
        // Registers a proxy instance, so a request for the A2DP profile proxy gets one.
        shadowOf(bt).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));

        ActivityController<BluetoothActivity> controller = Robolectric.buildActivity(BluetoothActivity.class).setup();
        // Runs queued main-looper work, such as the proxy callback, before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothActivity activity = controller.get();
        ExpandableListView list = activity.findViewById(R.id.my_expandableListView);
        assertEquals("Speaker ", childState(list));

        // tap the paired speaker: the app asks A2DP to connect it
        list.performItemClick(list.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(speaker), A2dpLink.requested);
        assertEquals("Speaker " + activity.getString(R.string.bluetooth_connecting), childState(list));

        // the link comes up
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Speaker " + activity.getString(R.string.bluetooth_connected), childState(list));

        // The back button sets the result, and the result intent carries the connected devices as
        // a parcelable list under CONNECTED_DEVICES_KEY.
        activity.findViewById(R.id.bluetooth_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<BluetoothDevice> handed = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(BluetoothActivity.CONNECTED_DEVICES_KEY);
        assertEquals(List.of(speaker), handed);
    }
}
