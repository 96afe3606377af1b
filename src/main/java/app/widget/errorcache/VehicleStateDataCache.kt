/*
 * Reads and saves one nullable vehicle state model; state exposes its current value to observers
 * as a StateFlow.
 */
package app.widget.errorcache

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import kotlinx.coroutines.flow.StateFlow

interface VehicleStateDataCache {
    val state: StateFlow<VehicleStateDataModel?>
    fun readVehicleState(): VehicleStateDataModel?
    fun saveVehicleState(vehicleState: VehicleStateDataModel?)
}
