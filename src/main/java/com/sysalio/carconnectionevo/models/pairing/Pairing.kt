/*
 * Bundles an optional job, pairing service and two result flows, where every constructor argument
 * has a default that yields null. The combined flow keeps the latest vehicle identification from
 * the service beside the latest extended pairing result. Without a service, the identification
 * side is always null. EMPTY is one shared instance built only from defaults.
 */
package com.sysalio.carconnectionevo.models.pairing

import com.sysalio.carconnectionevo.services.VehiclePairingService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.Job
import model.VehicleIdentification

class Pairing(
    val scope: Job? = null,
    val pairingService: VehiclePairingService? = null,
    val pairingResultStateFlow: Flow<com.sysalio.carconnectionevo.models.pairing.PairingOutcome?> = flow { emit(null) },
    val extendedPairingResultStateFlow: Flow<PairingResult?> = flow { emit(null) },
) {

    // combine emits only after both sources have emitted, then again on each new value from
    // either. Because each default emits null once, EMPTY yields a single (null, null) pair.
    val vehicleExtendedPairingResult: Flow<Pair<VehicleIdentification?, PairingResult?>> =
        combine(
            pairingService?.vehicleIdentification ?: flowOf<VehicleIdentification?>(null),
            extendedPairingResultStateFlow
        ) { vehicleIdentification, pairingResult ->
            vehicleIdentification to pairingResult
        }

    companion object {
        val EMPTY = Pairing()
    }
}
