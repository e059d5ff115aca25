/*
 * Turns numbered messages from the PortController into PortListener calls on this handler's looper
 * thread, and keeps the controller's portOpen flag in step with open, failed-open and disconnect
 * events. Values other than the seven handled ones are ignored.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.os.Handler;
import android.os.Message;
import utils.Logger;

class ControllerEventHandler extends Handler {
    final PortController controller;

    ControllerEventHandler(PortController portcontroller) {
        super();
        controller = portcontroller;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.logError("ACSUtility", (new StringBuilder()).append("EventHandler got a message.activityFlag is ").append(message.what).toString());

        // With no listener the message is dropped before the switch, so portOpen is not updated
        // either.
        if (controller.userCallback == null) {
            Logger.logError("ACSUtility", "UserCallback is null! All event will not be handled!");
            return;
        }
        switch (message.what) {
            case 4:
                // The listener runs before portOpen is set, so during the call it still sees the
                // previous value.
                controller.userCallback.onPortOpened(controller.currentPort, true);
                controller.portOpen = true;
                break;

            case 10:
                controller.userCallback.onPortOpened(controller.currentPort, false);
                controller.portOpen = false;
                break;

            case 2:
                controller.userCallback.onPortDisconnected(controller.currentPort);
                controller.portOpen = false;
                break;

            case 8:
                controller.userCallback.onPackageSent(true);
                break;

            case 9:
                controller.userCallback.onPackageSent(false);
                break;

            case 5:
                // The payload travels in the message bundle under "EXTRA_DATA"; getByteArray
                // returns null if that key is absent.
                controller.userCallback.onDataArrived(controller.currentPort, message.getData().getByteArray("EXTRA_DATA"));
                break;

            case 7:
                controller.userCallback.onHeartbeat();
                break;
        }
    }
}
