/*
 * Static facade that turns on the Bluetooth adapter and binds or stops YHBluetoothService for the
 * app. Call setContext before startService or stopService, because both build their Intent from
 * the shared static context. startService binds through a BluetoothServiceConnection, which fills
 * the static service field once binding completes. The bound flag ties the two calls together, so
 * stopService stops and unbinds only after a bind was requested.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import utils.Logger;

/**
 * BluetoothManager, use to control Bluetooth LE service
 *
 */
public class BluetoothManager {
    /**
     * Set by BluetoothServiceConnection on connect and cleared on disconnect, so it stays null
     * until binding finishes.
     */
    static YHBluetoothService service;

    private static BluetoothManager instance = new BluetoothManager();
    private static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private static boolean bound = false;
    private static Context context;
    private static android.content.ServiceConnection connection = new BluetoothServiceConnection();

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        return instance;
    }

    public static void startService() {
        // Binding needs a default adapter and an API level above JELLY_BEAN_MR1 (17), that is 18
        // or higher.
        Logger.logInfo("YHBluetoothManager", "Start Bluetooth service.");
        // check BLE if supported.
        if (adapter != null && getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	// turn on Bluetooth
            if (!adapter.isEnabled()) {
                adapter.enable();
            }
            // create service and bind to it
            Intent intent = new Intent(context, YHBluetoothService.class);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Set as soon as bindService is called, without waiting for onServiceConnected.
            bound = true;
        } else {
            Logger.logInfo("YHBluetoothManager", "The device doesn't support Bluetooth LE.");
        }
    }

    public static void stopService() {
        Logger.logInfo("YHBluetoothManager", "Stop Bluetooth service.");
        if (bound) {
            Intent intent = new Intent(context, YHBluetoothService.class);
            context.stopService(intent);
            context.unbindService(connection);
            bound = false;
        }
    }

    public static int getSdkVersion() {
        int sdkVerson = 0;
        try {
            sdkVerson = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
        }
        return sdkVerson;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
