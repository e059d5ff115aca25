/*
 * Bound Android service that owns the PortController driving Bluetooth scanning and the port
 * connection. onCreate registers receivers for adapter state changes and the "action_finish"
 * broadcast, then builds the controller with this service's PortListener; onRebind restarts a scan
 * and onUnbind stops it. onDestroy unregisters both receivers, closes and drops the controller,
 * and clears the connected flag. That flag is static, so every instance and any other class share
 * one value.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;
import utils.Logger;

public class YHBluetoothService extends Service {
    public int connectState = 0;
    private final IBinder binder = new YHServiceBinder(this);
    boolean bound = false;
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    static final List supportedDeviceNames = new SupportedDeviceNames();
    PortController controller;
    Context appContext;
    public static boolean connected = false;
    boolean utilReady;
    BluetoothPort currentPort;
    /**
     * Built at field initialisation, before onCreate, so it is ready to hand to the PortController
     * there.
     */
    PortListener callback = new PortEventHandler(this);
    BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);
    BroadcastReceiver finishReceiver = new ShutdownReceiver(this);

    public void setConnected(boolean val) {
        connected = val;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A first bind only marks the service bound; a scan is started only in onRebind.
        bound = true;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        appContext = getApplicationContext();
        registerReceiver(finishReceiver, new IntentFilter("action_finish"));

        Logger.logError("YHBluetoothService", "onCreate");
        this.controller = new PortController(this, callback);
    }

    @Override
    public void onDestroy() {
        Logger.logError("YHBluetoothService", "Bluetooth service stopped.");
        // Both receivers were registered in onCreate on this service and must be unregistered
        // before it is destroyed, or Android reports them as leaked.
        unregisterReceiver(bluetoothStateReceiver);
        unregisterReceiver(finishReceiver);
        utilReady = false;
        if (this.controller != null) {
            this.controller.close();
            this.controller.stopScan();
            this.controller = null;
        }
        setConnected(false);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.logInfo("YHBluetoothService", "onRebind");
        this.bound = true;
        controller.startScan(10000.0F);

        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logInfo("YHBluetoothService", "onUnbind");
        this.bound = false;

        controller.stopScan();

        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again, which is where scanning restarts.
        return true;
    }
}
