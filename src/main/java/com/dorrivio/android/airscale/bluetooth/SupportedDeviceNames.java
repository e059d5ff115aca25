/*
 * Fixed list of device names accepted when a port is found, matched exactly, including a variant
 * with a leading space.
 */
package com.dorrivio.android.airscale.bluetooth;

import java.util.ArrayList;

final class SupportedDeviceNames extends ArrayList
{

    SupportedDeviceNames() {
        this.add("Android scale");
        this.add("yeshmscale");
        this.add("AirScale");
        this.add("AirScale+");
        this.add("AirScale BLE");
        this.add(" AirScale BLE");
        this.add("Airscale");
    }
}
