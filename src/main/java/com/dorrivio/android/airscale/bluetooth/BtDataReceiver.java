/*
 * Broadcast receiver base that ignores the context and forwards each received intent to the
 * subclass's onDataReceived.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BtDataReceiver extends BroadcastReceiver {
    public abstract void onDataReceived(Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        onDataReceived(intent);
    }
}
