/*
 * Bluetooth device entry with int bond and connect states; the bond and connect constants reuse
 * the values 1 to 3.
 */
package com.tool.mimimicphone.bean;

import android.bluetooth.BluetoothDevice;

public interface BluetoothItem {

    int BLUETOOTH_DEVICES_UNBONDED = 2;
    int BLUETOOTH_DEVICES_BONDED = 1;
    int BLUETOOTH_DEVICES_BONDING = 3;
    int BLUETOOTH_DEVICES_DISCONNECTED = 2;
    int BLUETOOTH_DEVICES_CONNECTED = 1;
    int BLUETOOTH_DEVICES_CONNECTING = 3;

    BluetoothDevice getDevice();

    int getBondState();

    int getConnectState();

    void setBondState(int state);

    void setConnectState(int state);

}
