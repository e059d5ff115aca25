package com.dorrivio.android.airscale.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import utils.Logger;

class ACSServiceConnection
        implements ServiceConnection {
    final PortController service;

    ACSServiceConnection(PortController portcontroller) {
        service = portcontroller;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        Logger.logInfo("ACSUtility", "ACSUtilityService is connected!");
        // The service is stored, initialized and given the event handler before onServiceReady, so
        // the listener can use it immediately.
        service.acsService = ((ACSServiceBinder) ibinder).getService();
        service.acsService.initialize();
        service.acsService.setEventHandler(service.eventHandler);
        service.userCallback.onServiceReady();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        Logger.logInfo("ACSUtility", "ACSUtilityService is disConnected!");
        // Only clears the reference; the listener gets no notice.
        service.acsService = null;
    }
}
