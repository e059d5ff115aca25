/*
 * The Bluetooth LE port interface the app uses. The constructor builds the helper handlers and
 * binds ACSUtilityService; enumeratePorts runs a scan with a background timer; openPort hands the
 * chosen device to the service. acsService stays null until ACSServiceConnection reports the bind,
 * so openPort and closePort called earlier do nothing. close disconnects and unbinds, and after
 * that connection is null, so the service is not bound again.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Scans for ports over Bluetooth LE and opens one through the bound ACSUtilityService. The helpers
 * report to userCallback: scan results, timeouts and the service's GATT events.
 */
public class PortController {
    Context context;
    PortListener userCallback;
    ACSUtilityService acsService;
    Handler eventHandler;
    Handler handler;
    BluetoothAdapter bluetoothAdapter;
    BluetoothAdapter.LeScanCallback scanCallback;
    /**
     * Set to null at the start of every scan; hasPort treats null as an empty list.
     */
    ArrayList ports;
    BluetoothPort currentPort;
    boolean portOpen;
    boolean scanning;
    boolean pending;
    /**
     * Whole seconds handed to DelayedSendTask; the cast in enumeratePorts truncates, so 2.9
     * becomes 2 and 0.5 becomes 0.
     */
    int delaySeconds;
    private ServiceConnection connection;

    public PortController(Context context, PortListener callback) {
        this.context = context;
        userCallback = callback;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        eventHandler = new ControllerEventHandler(this);
        handler = new ScanTimeoutHandler(this);
        scanCallback = new LeScanResultListener(this);
        connection = new ACSServiceConnection(this);
        // The bind is asynchronous: BIND_AUTO_CREATE creates the service if needed, and acsService
        // is filled in later by ACSServiceConnection.onServiceConnected.
        context.bindService(new Intent(context, ACSUtilityService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Scans for the given seconds; DelayedSendTask then has ScanTimeoutHandler stop the scan.
     */
    public void enumeratePorts(float seconds) {
        // Both flags are set before the scan starts, and stopEnumeration clears both together.
        scanning = pending = true;
        delaySeconds = (int) seconds;
        ports = null;
        bluetoothAdapter.startLeScan(scanCallback);
        Thread timer = new Thread(new DelayedSendTask(this));
        // A daemon thread, so the timer cannot keep the process alive on its own.
        timer.setDaemon(true);
        timer.start();
    }

    public void startScan(float seconds) {
        enumeratePorts(seconds);
    }

    public void stopEnumeration() {
        scanning = pending = false;
        bluetoothAdapter.stopLeScan(scanCallback);
    }

    public void stopScan() {
        stopEnumeration();
    }

    public void openPort(BluetoothPort port) {
        currentPort = port;
        // Any scan in progress is stopped before the connect, which also clears scanning and
        // pending.
        stopEnumeration();
        if (acsService != null) {
            acsService.connect(port.device);
        }
    }

    public void closePort() {
        if (acsService != null) {
            acsService.disconnect();
        }
    }

    public void close() {
        closePort();
        closeUtility();
    }

    public void closeUtility() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        acsService = null;
    }

    boolean hasPort(BluetoothDevice device) {
        if (ports != null) {
            for (Object port : ports) {
                // Devices are compared by address string, so the same device reported twice is
                // recognised as already listed.
                if (((BluetoothPort) port).device.getAddress().equals(device.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF turns a signed byte into the range 0 to 255; for example the byte -85
            // becomes 171 and prints as AB.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    static byte[] hexToBytes(String hex) {
        // Integer division drops an odd trailing character: "0A1F" gives two bytes, and "0A1"
        // gives one byte, 10.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed in base 16 and then cast, so "FF" parses to 255 and is stored as
            // -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
