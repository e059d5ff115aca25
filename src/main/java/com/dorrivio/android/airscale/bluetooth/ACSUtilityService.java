/*
 * Bound service that holds one GATT connection at a time. The owner must call initialize and
 * setEventHandler before connect or enableNotification, because results go out through handler.
 * connect always closes the previous GATT first, so only one callback handler is live.
 * enableNotification reports a failed request as message 10, while sendPackage reports nothing
 * itself.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bound service owning the BluetoothGatt of the opened port. GattCallbackHandler and
 * DataSenderThread report through handler: 2 closed, 4 open, 5 data, 7 heartbeat, 8/9 sent, 10
 * failed. Command and data lines are characteristics 0xFFB1 and 0xFFB2 of service 0xFFB0.
 */
public class ACSUtilityService extends Service {
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send notifications.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    Handler handler;
    BluetoothGatt bluetoothGatt;
    BluetoothDevice connectedDevice;
    /**
     * initialize sets this to STATE_DISCONNECTED.
     */
    int connectionState;
    UUID commandUuid = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    UUID dataUuid = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    /**
     * Reset to false by both initialize and cleanup.
     */
    boolean commandPending;
    DataSenderThread workerThread;
    /**
     * volatile makes a write on one thread visible to other threads without locking, but compound
     * updates such as ++ are still not atomic.
     */
    volatile int ackCount;
    volatile int pendingCount;
    List dataList = new ArrayList();

    @Override
    public IBinder onBind(Intent intent) {
        return new ACSServiceBinder(this);
    }

    void initialize() {
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        commandPending = false;
    }

    void setEventHandler(Handler h) {
        handler = h;
    }

    void connect(BluetoothDevice device) {
        // Closing any old GATT first means an earlier connection's client cannot go on delivering
        // callbacks alongside the new one.
        cleanup();
        connectedDevice = device;
        // With autoConnect false, Android tries a direct connection now instead of waiting in the
        // background for the device to appear.
        bluetoothGatt = device.connectGatt(this, false, new GattCallbackHandler(this));
    }

    void disconnect() {
        if (bluetoothGatt != null) {
            // Only disconnects; the GATT object is closed later by cleanup or by the next connect.
            bluetoothGatt.disconnect();
        }
    }

    void cleanup() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        commandPending = false;
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        // Returns null when there is no GATT, when the service named by
        // YHBluetoothService.SERVICE_UUID is not found, or when the characteristic is absent, so
        // every caller checks for null.
        BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(YHBluetoothService.SERVICE_UUID);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /**
     * Turns on notifications of the characteristic; onDescriptorWrite reports the outcome.
     */
    void enableNotification(UUID uuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            // A characteristic without the 0x2902 descriptor cannot be subscribed to, so failure
            // message 10 goes out at once.
            handler.obtainMessage(10).sendToTarget();
            return;
        }
        // setCharacteristicNotification only enables delivery on the phone's side; the descriptor
        // write below is what tells the peripheral.
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // A false here means the write was never queued, for example because another GATT
        // operation was still in progress, and that is also reported as message 10.
        if (!bluetoothGatt.writeDescriptor(descriptor)) {
            handler.obtainMessage(10).sendToTarget();
        }
    }

    void sendPackage(byte[] data) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(dataUuid);
        if (characteristic != null) {
            // If the characteristic is missing, the bytes are discarded and no message is sent;
            // the result of writeCharacteristic is not checked.
            characteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }
}
