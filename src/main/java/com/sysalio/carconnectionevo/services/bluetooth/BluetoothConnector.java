package com.sysalio.carconnectionevo.services.bluetooth;

import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState;
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscoveryServiceState;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlinx.coroutines.Deferred;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Combines scanning, device lookup, connection, bond state and error flows behind a single start
 * and stop.
 */
public interface BluetoothConnector {
   /**
    * The scanned devices seen by this connection.
    *
    * @return a flow containing the found devices.
    */
   StateFlow<List<ConnectableBleDevice>> getScanResults();

   /**
    * Returns a BLE device object based on the given uuid.
    *
    * @param uuid a [UUID] object representing the vehicle uuid
    *
    * @return a [ConnectableBleDevice] object.
    */
   ConnectableBleDevice getDeviceByUuid(UUID uuid);

   /**
    * Returns a BLE device object based on the given address.
    *
    * @param address a [String] object representing the vehicle address
    *
    * @return a [ConnectableBleDevice] object.
    */
   ConnectableBleDevice getDeviceByAddress(String address);

   /**
    * The state of the bluetooth device connectivity.
    * @return a flow containing the current connection state
    */
   StateFlow<Boolean> getConnectionState();

   /**
    * Returns the device connection events.
    * @return a flow containing the events
    */
   kotlinx.coroutines.flow.Flow<ServerState> getDeviceEvents();

   /**
    * Removes the BLE device with the given vehicle address.
    *
    * @param vehicleAddress a [String] representing the vehicle address of the BLE device.
    */
   void removeDevice(String vehicleAddress);

   /**
    * Tells whether the latest connect was initiated by the user.
    * @return a [SharedFlow] containing true for a manual connect
    */
   SharedFlow<Boolean> getManualConnectFlow();

   /**
    * Connects to a vehicle using the given [ConnectableBleDevice].
    *
    * @param connectableBleDevice the device to connect to
    * @param reconnectToBondedDevice whether to reconnect to an already bonded device
    * @param vehicleUuid a [UUID] object representing the vehicle uuid
    */
   Object connectToTargetedVehicle(ConnectableBleDevice connectableBleDevice, boolean reconnectToBondedDevice, UUID vehicleUuid, kotlin.coroutines.Continuation<? super Deferred<Unit>> continuation);

   /**
    * Initiate a connection to any vehicle.
    */
   Object connectToAnyVehicle(kotlin.coroutines.Continuation<? super Deferred<Unit>> continuation);

   /**
    * The bond state of the Bluetooth devices.
    *
    * @return a flow containing the bond state
    */
   StateFlow<BleDiscoveryServiceState> getBondState();

   /**
    * Start the Bluetooth services.
    */
   void start();

   /**
    * Stops the Bluetooth services.
    */
   void stop();

   /**
    * Holds the static helper that fills in default arguments for connectToTargetedVehicle.
    */
   abstract class DefaultImpls {
      /**
       * Calls [connectToTargetedVehicle], using null as vehicle uuid when bit 4 of the mask is set.
       */
      public static /* synthetic */ Object connectToTargetedVehicle$default(BluetoothConnector connector, ConnectableBleDevice device, boolean reconnectToBondedDevice, UUID uuid, kotlin.coroutines.Continuation continuation, int mask, Object handler) {
         // A non-null handler signals a super call with defaults, which this helper refuses rather
         // than forwarding.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: connectToTargetedVehicle");
         }
         // Mask value 4 marks uuid as omitted, and it then becomes null whatever was passed, so
         // mask 4 or 5 clears it and mask 3 keeps it.
         if ((mask & 4) != 0) {
            uuid = null;
         }
         // All other parameters are forwarded unchanged, so uuid is the only parameter with a
         // default.
         return connector.connectToTargetedVehicle(device, reconnectToBondedDevice, uuid, continuation);
      }
   }

}
