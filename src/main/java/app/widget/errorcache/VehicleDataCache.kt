/*
 * Reads and saves one nullable vehicle model; state exposes its current value to observers as a
 * StateFlow.
 */
package app.widget.errorcache

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import kotlinx.coroutines.flow.StateFlow

interface VehicleDataCache {
    val state: StateFlow<VehicleDataModel?>
    fun saveVehicleData(vehicleData: VehicleDataModel?)
    fun readVehicleData(): VehicleDataModel?
}
