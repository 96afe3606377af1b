package com.sysalio.carconnectionevo.services.bluetooth;

import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Provides access to scanning of BLE devices.
 */
public interface BluetoothScanner {
  /**
   * The scanned devices seen by this scanner.
   *
   * @return a flow containing the scan results.
   */
  StateFlow<List<ConnectableBleDevice>> getScanResults();

  /**
   * Returns a BLE device object based on the given uuid.
   *
   * @param vehicleUUID a [UUID] object representing the vehicle uuid
   *
   * @return a [ConnectableBleDevice] object.
   */
  ConnectableBleDevice getDeviceByUuid(UUID vehicleUUID);

  /**
   * Returns a BLE device object based on the given Bluetooth identifier.
   *
   * @param bluetoothId a [String] object representing the vehicle Bluetooth identifier
   *
   * @return a [ConnectableBleDevice] object.
   */
  ConnectableBleDevice getDeviceByAddress(String bluetoothId);

  /**
   * Stop any scanning currently active.
   */
  void stopScan();
}
