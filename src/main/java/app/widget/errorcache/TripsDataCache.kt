/*
 * Reads and saves one nullable trips model; state exposes its current value as a StateFlow.
 */
package app.widget.errorcache

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import kotlinx.coroutines.flow.StateFlow

interface TripsDataCache {
    val state: StateFlow<TripsDataModel?>
    fun readTripsData(): TripsDataModel?
    fun saveTripsData(tripsData: TripsDataModel?)
}
