package pairing2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Pairing over BLE: the pairing state, whether a pairable vehicle is in range, and the calls that
 * start a pairing or forget the paired vehicles.
 */
interface QuaroZoService {
    val quaroZoStateFlow: Flow<QuaroZoState>
    val bleStateFlow: StateFlow<Boolean>
    fun isPaired(vin: String): Boolean
    fun deletePairedVehicles()
    fun initPairingWithMostSuitablePairableVehicle()
    fun initPairingWithTargetedVehicle(vin: String)
}
