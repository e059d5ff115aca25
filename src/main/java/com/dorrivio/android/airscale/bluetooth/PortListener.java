package com.dorrivio.android.airscale.bluetooth;

/**
 * Called from the PortController helpers; onConnectionChanged gets true for event 4 and false for
 * event 10.
 */
public interface PortListener {
    void onServiceReady();

    void onScanningChanged(boolean flag);

    void onPortAdded(BluetoothPort btport);

    void onConnectionChanged(BluetoothPort btport, Boolean flag);

    void onDataArrived(BluetoothPort btport, byte[] buff);

    void onScanTimeout();

    void onPortDisconnected(BluetoothPort bluetoothport);

    void onStateReset();
}
