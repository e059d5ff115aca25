/*
 * Pairs a BluetoothDevice found during a scan with the PortController that found it; PortListener
 * callbacks receive these objects.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class BluetoothPort
        implements Serializable {

    final PortController controller;
    public BluetoothDevice device;

    public BluetoothPort(PortController portcontroller, BluetoothDevice bluetoothdevice) {
        controller = portcontroller;
        device = bluetoothdevice;

    }
}
