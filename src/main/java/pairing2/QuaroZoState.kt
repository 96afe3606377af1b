/*
 * Pairs a pairing state with a vehicle identifier that may be null.
 */
package pairing2

import com.sysalio.carconnectionevo.api.PairingState

data class QuaroZoState(
    val state: PairingState,
    val vin: String?,
)
