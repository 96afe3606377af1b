/*
 * Pairs a consent state with a head unit id that may be null.
 */
package com.sysalio.carconnectionevo.models.pairing

import java.util.UUID

data class VehicleUserConsentState(
    val state: UserConsentState,
    val headUnitId: UUID?,
)
