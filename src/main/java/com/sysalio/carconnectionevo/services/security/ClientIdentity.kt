/*
 * Two hashed client identities, each pairing a salt with a hash, built by JwtTokenParser.
 */
package com.sysalio.carconnectionevo.services.security

import com.sysalio.carconnectionevo.util.Bytes

sealed class ClientIdentity {
    data class HeadUnitId(val salt: Bytes, val hashedHeadUnitId: Bytes): ClientIdentity()
    data class Vin(val salt: Bytes, val hashedVin: Bytes): ClientIdentity()
}
