/*
 * Ends a scan when message 1 arrives: it clears the scanning flag, stops the LE scan and, if a
 * listener is set, reports the timeout.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.os.Handler;
import android.os.Message;
import utils.Logger;

class ScanTimeoutHandler extends Handler {
    final PortController controller;

    ScanTimeoutHandler(PortController portcontroller) {
        super();
        controller = portcontroller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Logger.logInfo("ACSUtility", "scan time out");
                controller.scanning = false;
                // stopLeScan must receive the same callback object that started the scan, which is
                // why the controller's stored scanCallback is passed.
                controller.bluetoothAdapter.stopLeScan(controller.scanCallback);
                if (controller.userCallback != null) {
                    controller.userCallback.onScanTimeout();
                }
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
