/*
 * Sleeps controller.delaySeconds seconds on the thread that runs it, then sends message 1 only if
 * controller.pending is still true on waking. An interrupt during the sleep skips the message.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.os.Message;

/**
 * Internal runnable class that sends message 1 to the controller's handler after a delay
 *
 */
class DelayedSendTask implements Runnable {
	final PortController controller;
	
    DelayedSendTask(PortController portController) {
        controller = portController;
    }

    public void run() {
        try {
            Thread.sleep(controller.delaySeconds * 1000L);
            if (controller.pending) {
                Message message = new Message();
                message.what = 1;
                controller.handler.sendMessage(message);
            }
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }
}
