/*
 * Connection callback for the YHBluetoothService binding. On connect it unwraps the
 * YHServiceBinder into BluetoothManager.service, and on disconnect it resets that field to null.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.content.ComponentName;
import android.os.IBinder;

import utils.Logger;

final class BluetoothServiceConnection implements android.content.ServiceConnection
{
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        BluetoothManager.service = ((YHServiceBinder) ibinder).getService();
        Logger.logInfo("YHBluetoothManager", "onServiceConnected.");
    }

    public void onServiceDisconnected(ComponentName componentname) {
        BluetoothManager.service = null;
        Logger.logInfo("YHBluetoothManager", "onServiceDisconnected.");
    }
}
