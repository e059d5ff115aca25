/*
 * For message 0, starts the Bluetooth service when the activity's adapter is already enabled and
 * otherwise calls connectBluetooth; every other message is ignored.
 */
package com.dorrivio.android.airscale;

import android.os.Handler;
import android.os.Message;

import com.dorrivio.android.airscale.bluetooth.BluetoothManager;

class SlidingHandler extends Handler
{
	final MainSlidingActivity activity;

	SlidingHandler(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 0)
		{
			if (activity.bluetoothAdapter.isEnabled())
			{
				BluetoothManager.startService();
			}
			else
			{
				activity.connectBluetooth();
			}
		}
	}
}
