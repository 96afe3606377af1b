/*
 * Converts a discovered BLE device into the bridge model that is handed on. The model holds a
 * display name, the signal strength widened to Long, the discovery time as epoch seconds, the
 * head-unit id converted by UuidConverter, and a flag saying whether that id is present. The
 * discovery time is given on the uptime timeline, so DateTimeCalculator first turns it into a
 * date-time.
 */
package app.bluetooth.device

import android.bluetooth.BluetoothDevice
import app.crypto.UuidConverter
import com.torvatec.carconnectionevo.BridgeConnectableBleDevice
import com.torvatec.carconnectionevo.BridgeDateTime
import com.sysalio.carconnectionevo.services.bluetooth.ConnectableBleDevice
import java.time.ZoneOffset

class BluetoothDeviceMapper(
    private val deviceLastDiscoveredCalculator: DateTimeCalculator = DateTimeCalculator()
) {

    /**
     * Uses the advertised name when there is one and otherwise the hardware address, so the result
     * is never null.
     */
    fun deviceName(device: BluetoothDevice): String {
        return if (device.name != null) {
            device.name
        } else {
            device.address
        }
    }

    /**
     * The zoneless LocalDateTime from the calculator is read as UTC when it is turned into epoch
     * seconds.
     */
    fun toEpochSeconds(millis: Long): Long {
        return deviceLastDiscoveredCalculator.lastDiscoveredDateTime(millis).toEpochSecond(ZoneOffset.UTC)
    }

    /**
     * A missing head-unit id gives a null id field, and the matching flag comes from
     * hasHeadUnitId() rather than from that null check.
     */
    fun toDeviceModel(connectableBleDevice: ConnectableBleDevice): BridgeConnectableBleDevice {
        return BridgeConnectableBleDevice(
            deviceName(connectableBleDevice.discoveredDevice.bluetoothDevice),
            connectableBleDevice.discoveredDevice.rssi.toLong(),
            BridgeDateTime(toEpochSeconds(connectableBleDevice.discoveredDevice.timestampBasedOnUptimeMillis)),
            connectableBleDevice.headUnitId?.let { UuidConverter.fromUuid(it) },
            connectableBleDevice.hasHeadUnitId()
        )
    }
}
