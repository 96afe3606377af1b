/*
 * Pairs a pairing state with a VIN that may be null.
 */
package app.pairing2

import com.sysalio.carconnectionevo.api.PairingState

data class QuaroZoState(val state: PairingState, val vin: String?)
