/*
 * Enables notification on the data characteristic; GattCallbackHandler posts it two seconds after
 * command-line notification succeeds.
 */
package com.dorrivio.android.airscale.bluetooth;

/**
 * Internal runnable class for enabling notification
 *
 */
class NotificationEnabler implements Runnable {
	final GattCallbackHandler gattCallback;
	
	NotificationEnabler(GattCallbackHandler gattCallback) {	
		this.gattCallback = gattCallback;
	}
	
	public void run() {
		this.gattCallback.service.enableNotification(this.gattCallback.service.dataUuid);
	}
	
}
