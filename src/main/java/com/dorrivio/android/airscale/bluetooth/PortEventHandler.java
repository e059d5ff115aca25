/*
 * Receives port events for YHBluetoothService and turns them into service state changes,
 * reconnects and bluetoothble_receiver broadcasts. Once the utility is ready it starts a short
 * scan. A found port with a supported name is opened on the main thread, a failed open is retried,
 * and a disconnect restarts a long scan while the service is bound. Incoming bytes are cut into
 * checksummed 8-byte frames, each broadcast under bt_buffer_recved.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import utils.AppUtils;
import utils.ByteUtils;
import utils.Logger;

class PortEventHandler implements PortListener {
	final YHBluetoothService service;
	
	PortEventHandler(YHBluetoothService service) {
		this.service = service;
	}
	
	@Override
	public void onHeartbeat() {
	}

	@Override
	public void onScanTimeout() {
		Logger.logError("YHBluetoothService", "didFinishedEnumPorts");
	}

	@Override
	public void onPortAdded(BluetoothPort port) {
        BluetoothDevice device = port.device;
        // Names must equal an entry of SupportedDeviceNames exactly, and unnamed devices are
        // ignored.
        String name = device.getName();
        // check the device name
        if (name != null && YHBluetoothService.supportedDeviceNames.contains(name)) {
            Log.d("======morgan======", device.toString());
            service.currentPort = port;
            service.utilReady = false;
            // openPort is posted to the main looper instead of being called on the callback's
            // thread.
            new Handler(service.appContext.getMainLooper()).post(new DeviceFoundRunnable(this, port));
            
            Logger.logError("YHBluetoothService", "didFoundPort");
        }
	}

	@Override
	public void onPortOpened(BluetoothPort port , Boolean opened) {
		// Broadcast codes are 1 for an opened port, 2 for a failed open and 0 on disconnect;
		// connectState becomes 5 on open and 6 on disconnect.
		if (opened) {
			service.sendBroadcast(new Intent("bluetoothble_receiver").putExtra("bt_connect_state", 1));
            service.connectState = 5;
        	// open succeed, notify service 
            service.setConnected(opened);
            
		} else {
			service.sendBroadcast(new Intent("bluetoothble_receiver").putExtra("bt_connect_state", 2));
        	// open failed, open the port again
            if (service.controller != null) {
                // A failed open tries the same port again right away.
                service.controller.openPort(port);
            }
		}
		
		Logger.logError("YHBluetoothService", "didOpenPort");
	}

	@Override
	public void onPortDisconnected(BluetoothPort port) {

        service.sendBroadcast(new Intent("bluetoothble_receiver").putExtra("bt_connect_state", 0));
        service.connectState = 6;
        service.utilReady = false;
        // notify service that port is closed
        service.setConnected(false);
        // With bound set, enumeration restarts using 10000.0F; portController must be
        // non-null here.
        if (service.bound) {
            service.controller.enumeratePorts(10000.0F);
        }
		
		Logger.logError("YHBluetoothService", "didClosePort");
	}

	@Override
	public void onDataArrived(BluetoothPort port, byte[] data) {
        try {
            Logger.logInfo("YHBluetoothService", "didPackageReceived--ActivityUtils= /**** " + AppUtils.bytesToHex(data) + " ****/");
            // collect 8-byte packets starting with 0x55 0xAA
            byte packet[] = new byte[8];
            // i counts bytes of the frame being built; being local, it cannot carry a partial
            // frame into the next call, so trailing bytes are dropped.
            int i = 0;
            for (int j = 0; j < data.length; j++) {
                // Bytes are skipped until 0x55 (85), then until 0xAA (170), and any six bytes
                // after that complete the frame. Example: 01 55 33 AA b2 b3 b4 b5 b6 b7 yields 55
                // AA b2..b7, with 01 and 33 skipped.
                if (i == 0) {
                    if (ByteUtils.toUnsigned(data[j]) == 85) {

                        packet[i] = data[j];
                        i++;
                    }
                } else if (i == 1) {
                    if (ByteUtils.toUnsigned(data[j]) == 170) {

                        packet[i] = data[j];
                        i++;
                    }
                } else {

                    packet[i] = data[j];
                    i++;
                }
                if (i == 8) {
                    // A frame that fails verifyChecksum is logged and dropped, and either way i
                    // returns to 0 for the next frame.
                    if (ByteUtils.verifyChecksum(packet)) {
                        Intent intent = new Intent("bluetoothble_receiver").putExtra("bt_buffer_recved", packet);
                        service.appContext.sendBroadcast(intent);
                    } else {
                        Logger.logInfo("YHBluetoothService", "[ReceiveThread] check num: false");
                    }
                    i = 0;
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Logger.logError("YHBluetoothService", "didPackageReceived");
	}

	@Override
	public void onPackageSent(boolean sent) {
		Logger.logError("YHBluetoothService", "didPackageSended.");
	}

	@Override
	public void onServiceReady() {
        if (service.controller != null) {
            // The 100F scan starts before utilReady is set to true.
            service.controller.enumeratePorts(100F);
        }
        service.utilReady = true;

		Logger.logError("YHBluetoothService", "utilReadyForUse");
	}

}
