/*
 * Opens the found port through the service's controller when run on the main looper, and does
 * nothing if the controller is null.
 */
package com.dorrivio.android.airscale.bluetooth;

class DeviceFoundRunnable implements Runnable {
	final BluetoothPort port;
	final PortEventHandler owner;
	
	DeviceFoundRunnable(PortEventHandler eventhandler, BluetoothPort bluetoothport) {
		owner = eventhandler;
		port = bluetoothport;
	}

	public void run() {
		if (owner.service.controller != null)
			owner.service.controller.openPort(port);
	}
}
