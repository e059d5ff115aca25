package com.dorrivio.android.airscale.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShutdownReceiver extends BroadcastReceiver
{
	final YHBluetoothService service;
	
	ShutdownReceiver(YHBluetoothService service) {
		this.service = service;
	}
	
	/**
	 * Scanning stops and the port closes before the utility closes. Both receivers are
	 * unregistered in onDestroy, not here. portController must be non-null.
	 */
	public void onReceive(Context context, Intent intent) {
        service.controller.stopEnumeration();
        service.controller.closePort();
        service.utilReady = false;
        service.controller.closeUtility();
        service.setConnected(false);
        service.stopSelf();
	}
}
