package com.sysalio.connected.util.util;

import android.bluetooth.BluetoothAdapter;

/**
 * The phone's Bluetooth, as the car apps ask for it.
 */
public final class BluetoothHelper {

    private BluetoothHelper() {
    }

    /** The phone's Bluetooth address, or null without an adapter or the permission to read it. */
    public static String getBluetoothAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            return adapter.getAddress();
        } catch (SecurityException e) {
            return null;
        }
    }
}
