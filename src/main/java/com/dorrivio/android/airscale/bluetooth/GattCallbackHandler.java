/*
 * Turns GATT callbacks into numbered messages on the service handler and drives notification
 * setup. Connecting starts service discovery. Discovery enables notification on the command
 * characteristic, its descriptor write schedules the data characteristic two seconds later, and
 * the data descriptor write clears commandPending and posts message 4. After that, commandPending
 * tells command writes (message 4 or 10) apart from data writes, which hand their status to the
 * worker thread and wake it. Incoming notifications become message 7 for command heartbeats or
 * message 5 carrying the data bytes.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Message;

/**
 * Internal class for handling callbacks from Gatt.
 *
 */
class GattCallbackHandler extends BluetoothGattCallback {
	final ACSUtilityService service;

	GattCallbackHandler(ACSUtilityService service) {
		super();
		this.service = service;
	}

	// BluetoothGattCallback overridden methods begins below

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		byte value[] = characteristic.getValue();
		Message message = null;
		LogUtils.logVerbose("ACSUtilityService", "onCharacteristicChanged");
		if (characteristic.getUuid().equals(this.service.commandUuid)) {
			// A command notification whose first byte is 5 is written back as the single byte 5
			// and posted as message 7; other command bytes post nothing.
			if (value[0] == 5) // for connection check
			{
				LogUtils.logVerbose("ACSUtilityService", "heart beat package write back ");
				message = this.service.handler.obtainMessage(7);
				characteristic.setValue(new byte[] { 5 });
				this.service.bluetoothGatt.writeCharacteristic(characteristic);
			}

		} else if (characteristic.getUuid().equals(this.service.dataUuid)) {
			LogUtils.logVerbose("ACSUtilityService", (new StringBuilder()).append("data line : length = ").append(value.length).toString());
			// The received bytes reach the handler inside the bundle under the key EXTRA_DATA.
			message = this.service.handler.obtainMessage(5);
			Bundle bundle = new Bundle();
			bundle.putByteArray("EXTRA_DATA", characteristic.getValue());
			message.setData(bundle);
		}

		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		LogUtils.logVerbose("ACSUtilityService", "onCharacteristicWrite");
		// A set commandPending with a command-characteristic write completes a command, while a
		// clear flag with a data-characteristic write acknowledges the worker thread; other
		// combinations are ignored.
		if (this.service.commandPending && characteristic.getUuid().equals(this.service.commandUuid)) // send command
		{
			LogUtils.logInfo("ACSUtilityService", "data has written!");
			this.service.commandPending = false;
			// Clearing the flag first lets later data writes route to the worker thread;
			// GATT_SUCCESS maps to 4, any other status to 10.
			this.service.handler.obtainMessage(status == BluetoothGatt.GATT_SUCCESS ? 4 : 10).sendToTarget();

		} else if (!this.service.commandPending && characteristic.getUuid().equals(this.service.dataUuid)) { // data written by the worker thread
			
			if (this.service.workerThread == null) {
				LogUtils.logWarning("ACSUtilityService", "workerThread is null");
			} else {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					this.service.workerThread.setAckResult(1);
				} else {
					this.service.workerThread.setAckResult(0);
				}
				
				// ackResult is set before notify and ackCount is raised inside the worker's
				// monitor, so DataSenderThread sees the result whether it is already waiting or
				// checks ackCount before waiting.
				synchronized (this.service.workerThread) {
					LogUtils.logVerbose("ACSUtilityService", "notify workerThread");
					this.service.ackCount++;
					this.service.workerThread.notify();
				}
			}
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		Message message = null;
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			this.service.connectionState = BluetoothProfile.STATE_CONNECTED;
			message = this.service.handler.obtainMessage(1);
			LogUtils.logInfo("ACSUtilityService", "Connected to GATT server.");
			// The boolean from discoverServices is only logged; onServicesDiscovered carries the
			// setup on.
			LogUtils.logInfo("ACSUtilityService", (new StringBuilder()).append("Attempting to start service discovery:").append(this.service.bluetoothGatt.discoverServices()).toString());

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			this.service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			LogUtils.logInfo("ACSUtilityService", "Disconnected from GATT server.");
			// Service state is cleared through cleanup before message 2 is posted.
			this.service.cleanup();
			message = this.service.handler.obtainMessage(2);
			this.service.connectedDevice = null;
		}
		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt, descriptor, status);
		LogUtils.logInfo("ACSUtilityService", "onDescriptorWrite");
		// Any failed descriptor write posts message 10 and ends the setup chain.
		if (status != BluetoothGatt.GATT_SUCCESS) {
			this.service.handler.obtainMessage(10).sendToTarget();

		} else {
			LogUtils.logInfo("ACSUtilityService", (new StringBuilder()).append(descriptor.getCharacteristic().getUuid()).append(" Notification Enabled").toString());
			if (descriptor.getCharacteristic().getUuid().equals(this.service.dataUuid)) { // notification enabled on data
																		// characteristic
				this.service.commandPending = false;
				this.service.handler.obtainMessage(4).sendToTarget();
			} else if (descriptor.getCharacteristic().getUuid().equals(this.service.commandUuid)) { // notification enabled on command
																		// characteristic, enable the data line next

				LogUtils.logInfo("ACSUtilityService", "Starting enable DATA Line Notificaiton");
				// Notification on the data line is enabled by NotificationEnabler 2000 ms later on
				// the handler's thread, not straight away.
				this.service.handler.postDelayed(new NotificationEnabler(this), 2000);
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		LogUtils.logInfo("ACSUtilityService", "Starting enable COMMAND Line Notificaiton");
		// Setup starts with the command characteristic. A failed discovery reports message 10, the
		// same code used for failed writes.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			this.service.enableNotification(this.service.commandUuid);
		} else {
			this.service.handler.obtainMessage(10).sendToTarget();
		}
	}
}
