/*
 * Turns advertised service data into an AdvertisementMessage through one AdvertisementParser held
 * per instance, and reads the device from a scan result.
 */
package bluetooth.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import com.sysalio.carconnectionevo.services.bluetooth.discovery.AdvertisementMessage
import com.sysalio.carconnectionevo.services.bluetooth.discovery.AdvertisementParser

class ScanResultParser {

    private val discoverer = AdvertisementParser()

    fun discoverServiceData(serviceData: ByteArray, serviceDataUUID: ParcelUuid): AdvertisementMessage {
        // The parser takes a plain UUID, so it is unwrapped from the ParcelUuid.
        return discoverer.parse(serviceData, serviceDataUUID.uuid)
    }

    fun getDevice(result: ScanResult): BluetoothDevice
        = result.device
}
