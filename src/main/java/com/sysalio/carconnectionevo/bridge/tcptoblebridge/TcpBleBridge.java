/*
 * Two suspending operations: listen takes no arguments, while connect targets a BluetoothDevice on
 * a port; each takes a Continuation and returns Object.
 */
package com.sysalio.carconnectionevo.bridge.tcptoblebridge;

import android.bluetooth.BluetoothDevice;

import kotlin.coroutines.Continuation;

public interface TcpBleBridge {
    Object listen(Continuation continuation);

    Object connect(BluetoothDevice bluetoothDevice, int port, Continuation continuation);
}
