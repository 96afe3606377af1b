/*
 * Controls BLE devices: discovered devices, connection states and vehicles are mutable state
 * flows, devices can be looked up by address or UUID, and start and stop manage the lifecycle. The
 * static helper resolves a default UUID before calling connectToTargetedVehicle.
 */
package com.sysalio.carconnectionevo.services.bluetooth;

import java.util.UUID;

import coroutines.Continuation;
import kotlinx.coroutines.flow.d_2;
import kotlinx.coroutines.flow.p_2;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface BluetoothController {
    // Default-argument bridge: bit 4 of the mask means the UUID argument falls back to null.
    static Object connectToTargetedVehicle$default(BluetoothController controller, ConnectableBleDevice device, boolean autoConnect, UUID uuid, Continuation continuation, int mask, Object handler) {
        // A non-null handler is refused outright, so the helper supports plain calls only and
        // never super calls.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: connectToTargetedVehicle");
        }
        // Only the 4 bit of the mask is read: a mask of 4 or 5 passes null as the UUID, while a
        // mask of 0 or 3 forwards the given uuid. The device, autoConnect and continuation
        // arguments always pass through unchanged.
        return controller.connectToTargetedVehicle(device, autoConnect, (mask & 4) != 0 ? null : uuid, continuation);
    }

    MutableStateFlow getDiscoveredDevices();

    ConnectableBleDevice findDeviceByAddress(String address);

    ConnectableBleDevice findDeviceById(UUID uuid);

    MutableStateFlow getConnectionStates();

    d_2 getMessages();

    p_2 getState();

    MutableStateFlow getVehicles();

    Object connectToTargetedVehicle(ConnectableBleDevice device, boolean autoConnect, UUID uuid, Continuation continuation);

    Object disconnect(Continuation continuation);

    void selectDevice(String address);

    void start();

    void stop();
}
