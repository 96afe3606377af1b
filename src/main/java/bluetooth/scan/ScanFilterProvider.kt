/*
 * Builds a BLE scan filter that matches only advertisements carrying one fixed service UUID,
 * creating a new filter on each call.
 */
package bluetooth.scan

import android.bluetooth.le.ScanFilter
import android.os.ParcelUuid
import java.util.UUID

class ScanFilterProvider {

    fun createScanFilter(): ScanFilter
        = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(UUID.fromString("3348d9e4-d61a-4a3f-ab6d-f6156a4f7835")))
            .build()
}
