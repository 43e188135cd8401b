/*
 * Plain BluetoothItem that holds a device with its bond and connect states as ints. The bond state
 * comes from the constructor, while the connect state starts as BLUETOOTH_DEVICES_DISCONNECTED and
 * changes only through setConnectState; neither setter checks the value.
 */
package com.tool.mimimicphone.bean;

import android.bluetooth.BluetoothDevice;

public class MybluetoothItem implements BluetoothItem {
    private int bondState;
    private int connectState;
    private BluetoothDevice device;

    public MybluetoothItem(BluetoothDevice device, int bound) {
        this.device = device;
        setBondState(bound);
        //Set the default state Disconnected
        connectState = BLUETOOTH_DEVICES_DISCONNECTED;
    }

    @Override
    public int getBondState() {
        return bondState;
    }

    @Override
    public int getConnectState() {
        return connectState;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public void setBondState(int state) {
        this.bondState = state;
    }

    @Override
    public void setConnectState(int state) {
        this.connectState = state;
    }
}
