/*
 * Member extension, usable with UuidConverter in scope, that passes a UUID's two 64-bit halves
 * into UuidBits, most significant first.
 */
package security.codec

import com.torvatec.carconnectionevo.UuidBits
import java.util.UUID

object UuidConverter {
    fun UUID.convert() =
        UuidBits(mostSignificantBits, leastSignificantBits)
}
