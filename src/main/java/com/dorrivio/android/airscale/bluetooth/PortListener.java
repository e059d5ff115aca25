package com.dorrivio.android.airscale.bluetooth;

/**
 * Called from the PortController helpers; onPortOpened gets true for event 4 and false for
 * event 10.
 */
public interface PortListener {
    void onServiceReady();

    void onPackageSent(boolean sent);

    void onPortAdded(BluetoothPort btport);

    void onPortOpened(BluetoothPort btport, Boolean opened);

    void onDataArrived(BluetoothPort btport, byte[] buff);

    void onScanTimeout();

    void onPortDisconnected(BluetoothPort bluetoothport);

    void onHeartbeat();
}
