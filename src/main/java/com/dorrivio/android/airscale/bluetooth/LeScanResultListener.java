/*
 * Handles each Bluetooth LE advertisement seen during a scan. The raw scan record is turned to
 * hex, a fixed slice of it is turned back to bytes and, for devices with the expected scale name,
 * broadcast under the "bluetoothble_receiver" action. Devices not seen before are then wrapped in
 * a BluetoothPort, added to the controller's list and reported to the listener.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import utils.Logger;

class LeScanResultListener
        implements BluetoothAdapter.LeScanCallback {
    final PortController controller;

    LeScanResultListener(PortController portcontroller) {
        this.controller = portcontroller;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothdevice, int rssi, byte scanRecord[]) {
        Logger.logInfo("ACSUtility", (new StringBuilder()).append("onScanResult() - deviceName = ").append(bluetoothdevice.getName()).append(", rssi=").append(rssi).append(",lengthOfScanRecord is : ").append(scanRecord.length).append(",address : ").append(bluetoothdevice.getAddress()).toString());

        String value = PortController.bytesToHex(scanRecord);

        // Takes the 16 hex characters from index 22 up to 38; a record whose hex form is shorter
        // than 38 characters makes substring throw.
        String dataStr = value.substring(22, 38);

        Log.d("========>", dataStr);

        byte[] bt = PortController.hexToBytes(dataStr);

        String name = bluetoothdevice.getName();

        // Devices that advertise no name skip the broadcast but can still be added as ports below.
        if (name != null) {
            if(name.equals("upower scale")){
                // Sent on every advertisement from a matching device, whether or not its port is
                // already known.
                controller.context.sendBroadcast((new Intent("bluetoothble_receiver")).putExtra("bt_buffer_recved", bt));
            }
        }

        // hasPort keeps one BluetoothPort per device in a scan; the list is created lazily on the
        // first new device.
        if (!controller.hasPort(bluetoothdevice)) {

            if (controller.ports == null) {
                controller.ports = new ArrayList();
            }

            Logger.logInfo("ACSUtility", "==== new Port add here ====");

            BluetoothPort btPort = new BluetoothPort(controller, bluetoothdevice);
            controller.ports.add(btPort);

            // The port is added to the list even when no listener is set.
            if(controller.userCallback!=null) {
                controller.userCallback.onPortAdded(btPort);
            }
        }
    }
}
