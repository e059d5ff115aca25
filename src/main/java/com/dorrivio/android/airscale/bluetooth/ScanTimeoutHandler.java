package com.dorrivio.android.airscale.bluetooth;

import android.os.Handler;
import android.os.Message;
import utils.Logger;

class ScanTimeoutHandler extends Handler {
    final PortController service;

    ScanTimeoutHandler(PortController portcontroller) {
        super();
        service = portcontroller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Logger.logInfo("ACSUtility", "scan time out");
                service.scanning = false;
                // Stopping needs the same callback instance the scan was started with; scanning is
                // cleared first.
                service.bluetoothAdapter.stopLeScan(service.scanCallback);
                // A missing listener skips only the notice; the scan is still stopped.
                if (service.userCallback != null) {
                    service.userCallback.onScanTimeout();
                }
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
