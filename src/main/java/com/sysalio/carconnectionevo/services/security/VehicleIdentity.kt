/*
 * Models the two identities a token can carry, each stored as a salted hash: a VIN or a head unit
 * id.
 */
package com.sysalio.carconnectionevo.services.security

import com.sysalio.carconnectionevo.util.Bytes

sealed class VehicleIdentity {

    data class Vin(
        val salt: Bytes,
        val hashedVin: Bytes
    ) : VehicleIdentity()

    data class HeadUnitId(
        val salt: Bytes,
        val hashedHeadUnitId: Bytes
    ) : VehicleIdentity()
}
