/*
 * Reacts to Bluetooth adapter on and off broadcasts by tearing down or rebuilding the port
 * controller of the owning YHBluetoothService.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

class BluetoothStateReceiver extends BroadcastReceiver
{
	final YHBluetoothService service;
	
	BluetoothStateReceiver(YHBluetoothService service) {
		this.service = service;
	}
	
	public void onReceive(Context context, Intent intent) {
        // A broadcast without EXTRA_STATE counts as STATE_OFF, and intermediate states such as
        // turning on or off match no case and do nothing.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
            // Teardown stops scanning, closes the port, then closes the utility, and broadcasts
            // bt_connect_state 0 so listeners see a disconnect.
            case BluetoothAdapter.STATE_OFF:
                Toast.makeText(context, context.getString(R.string.bluetooth_state_turn_off), Toast.LENGTH_SHORT).show();
                service.controller.stopEnumeration();
                service.controller.closePort();
                service.utilReady = false;
                service.controller.closeUtility();
                context.sendBroadcast(new Intent("bluetoothble_receiver").putExtra("bt_connect_state", 0));
                break;
            case BluetoothAdapter.STATE_ON:	
                Toast.makeText(context, context.getString(R.string.bluetooth_state_turn_on), Toast.LENGTH_SHORT).show();
                // A new PortController, reusing the service callback, is built only when the
                // utility is not already marked ready.
                if (!service.utilReady) {
                    service.controller = new PortController(service, service.callback);
                }
                break;
        }
	}
}
