/*
 * Joins a TCP Socket and a BluetoothSocket inside a given coroutine scope, and returns the Job so
 * callers can cancel or join the relay.
 */
package com.sysalio.carconnectionevo.bridge.tcptoblebridge;

import android.bluetooth.BluetoothSocket;

import java.net.Socket;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public interface SocketBridge {
    Job relay(Socket socket, BluetoothSocket bluetoothSocket, CoroutineScope scope);
}
