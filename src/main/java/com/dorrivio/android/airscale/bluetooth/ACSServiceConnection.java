/*
 * Connects ACSUtilityService to a PortController. On connect it stores the service, initializes
 * it, gives it the event handler and then tells the listener. On disconnect it drops the
 * reference. Controller calls guarded by acsService != null do nothing until onServiceConnected
 * has run.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import utils.Logger;

class ACSServiceConnection
        implements ServiceConnection {
    final PortController controller;

    ACSServiceConnection(PortController portcontroller) {
        controller = portcontroller;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        Logger.logInfo("ACSUtility", "ACSUtilityService is connected!");
        // The service is stored, initialized and given the event handler before onServiceReady, so
        // the listener can use it immediately.
        controller.acsService = ((ACSServiceBinder) ibinder).getService();
        controller.acsService.initialize();
        controller.acsService.setEventHandler(controller.eventHandler);
        controller.userCallback.onServiceReady();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        Logger.logInfo("ACSUtility", "ACSUtilityService is disConnected!");
        // Only clears the reference; the listener gets no notice.
        controller.acsService = null;
    }
}
