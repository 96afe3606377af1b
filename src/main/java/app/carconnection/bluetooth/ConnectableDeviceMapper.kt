package app.carconnection.bluetooth

import android.bluetooth.BluetoothDevice
import com.torvatec.carconnectionevo.DeviceInfo
import com.torvatec.carconnectionevo.DiscoveryTimestamp
import com.sysalio.carconnectionevo.services.bluetooth.ConnectableBleDevice
import converter.ArrayUuidConverter
import java.time.ZoneOffset

/**
 * Maps a [ConnectableBleDevice] to a [DeviceInfo].
 *
 * @property lastDiscoveredCalculator computes last time device been discovered.
 */
class ConnectableDeviceMapper(
    private val lastDiscoveredCalculator: DeviceLastDiscoveredCalculator = DeviceLastDiscoveredCalculator(),
) {

    /**
     * @param device Bluetooth device that potentially was already discovered before.
     * @return Name of given [device]. If name was null, MAC address used instead.
     */
    fun deviceName(device: BluetoothDevice): String {
        // The name is null when the remote name is not known, so the MAC address keeps the result
        // non-null.
        return device.name ?: device.address
    }

    /**
     * @param discoveryTimestamp System clock time when device was discovered.
     * @return Epoch seconds (UTC) of the time the device was last discovered.
     */
    fun lastDiscoveredEpochSeconds(discoveryTimestamp: Long): Long =
        lastDiscoveredCalculator.calculateLastDiscovered(discoveryTimestamp)
            .toEpochSecond(ZoneOffset.UTC)

    /**
     * @param connectableDevice Discovered connectable ble device.
     * @return [DeviceInfo] describing the given device.
     */
    fun toDeviceInfo(connectableDevice: ConnectableBleDevice): DeviceInfo {
        // Null when the device has no head unit id; hasHeadUnitId() passes that state to
        // DeviceInfo separately.
        val headUnitIdentification = connectableDevice.headUnitId
            ?.let { uuid ->
                ArrayUuidConverter.convert(uuid)
            }
        // The discovery timestamp is system clock millis; it is turned into UTC epoch seconds
        // here.
        val lastDiscoveredTimestamp = lastDiscoveredEpochSeconds(connectableDevice.discoveredDevice.timestamp)
        return DeviceInfo(
            deviceName(connectableDevice.discoveredDevice.device),
            connectableDevice.discoveredDevice.rssi,
            DiscoveryTimestamp(lastDiscoveredTimestamp),
            headUnitIdentification,
            connectableDevice.hasHeadUnitId(),
        )
    }
}
