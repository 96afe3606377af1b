/*
 * Passes a UUID's most and least significant 64-bit halves, in that order, to BridgeUuid.
 */
package app.crypto

import com.torvatec.carconnectionevo.BridgeUuid
import java.util.UUID

object UuidConverter {
    fun fromUuid(uuid: UUID): BridgeUuid {
        return BridgeUuid(uuid.mostSignificantBits, uuid.leastSignificantBits)
    }
}
