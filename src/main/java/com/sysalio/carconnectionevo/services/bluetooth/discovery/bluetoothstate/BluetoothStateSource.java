package com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate;

import kotlinx.coroutines.flow.v_2;

public interface BluetoothStateSource {
    /**
     * A plain getter with no Continuation, so it can be called outside a coroutine.
     */
    v_2 getState();
}
