package com.sysalio.carconnectionevo.bridge.tcptoblebridge;

import android.bluetooth.BluetoothSocket;

import java.net.Socket;

import kotlinx.coroutines.l0_2;
import kotlinx.coroutines.t1_2;

public interface SocketBridge {
    /**
     * The caller supplies the scope argument, so the relay is tied to it.
     */
    t1_2 relay(Socket socket, BluetoothSocket bluetoothSocket, l0_2 scope);
}
