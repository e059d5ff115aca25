/*
 * Binder that BluetoothServiceConnection casts to reach the YHBluetoothService instance behind the
 * binding.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.os.Binder;

public class YHServiceBinder extends Binder {
    final YHBluetoothService service;

    public YHServiceBinder(YHBluetoothService service) {
        this.service = service;
    }

    YHBluetoothService getService() {
        return service;
    }
}
