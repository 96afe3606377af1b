package pairing2

import com.sysalio.carconnectionevo.SdipBleConnectionState
import com.sysalio.carconnectionevo.SdipWifiConnectionState
import com.sysalio.carconnectionevo.services.bluetooth.ConnectableBleDevice
import discovery.SdipCoreDiscoveryInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * Diagnostics of the connection: the connectable BLE devices, the SDIP connection states over BLE
 * and Wi-Fi, and what the SDIP core discovery found.
 */
interface XrayServiceApi {
    fun getScanResults(): StateFlow<List<ConnectableBleDevice>>
    fun getSdipCoreDiscoveryInfo(): StateFlow<SdipCoreDiscoveryInfo>
    fun getSdipBleConnectionState(): StateFlow<SdipBleConnectionState>
    fun getSdipWifiConnectionState(): StateFlow<SdipWifiConnectionState>
}
