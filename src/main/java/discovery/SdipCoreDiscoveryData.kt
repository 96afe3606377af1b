/*
 * Describes one discovered endpoint: head-unit identity fields, the Android network and addresses
 * where it was found, and its port. It can check whether a given head unit ID matches, either
 * directly against the stored UUID or through the stored hash. Both checks log the comparison
 * before they answer.
 */
package discovery

import android.net.Network
import logging.Logger2
import com.sysalio.carconnectionevo.discovery.types.VehicleBrand
import com.sysalio.carconnectionevo.discovery.types.VehicleGeneration
import java.net.InetAddress
import java.util.Base64
import java.util.UUID

data class SdipCoreDiscoveryData(
    val generation: VehicleGeneration?,
    val huId: UUID?,
    val hashedHuId: String?,
    val salt: Int?,
    val version: String?,
    val brand: VehicleBrand?,
    val network: Network?,
    val inetAddresses: List<@JvmSuppressWildcards InetAddress>,
    val port: Int
) {
    fun matchesHuId(huId: UUID): Boolean {
        // UUID equality compares values, so a null stored huId never matches the non-null
        // argument.
        val result = this.huId == huId
        Logger2.d("EVO: does HeadUnitId=$huId match SdipCoreDiscoveryData=$this: $result")

        return result
    }

    fun matchesHashedHuId(hashedHuId: ByteArray): Boolean {
        Logger2.d("EVO: does hashed HeadUnitId=$hashedHuId match SdipCoreDiscoveryData=$this")
        // With no stored hash the result is false; otherwise the decoded bytes are compared by
        // content.
        return this.hashedHuId?.let {
            // The stored hash is Base64 text and is compared byte by byte. A malformed string
            // matches nothing.
            try {
                Base64.getDecoder().decode(it).contentEquals(hashedHuId)
            } catch (e: IllegalArgumentException) {
                false
            }
                .also { matches ->
                    if (matches) {
                        Logger2.d("EVO: Hashed HU ID matches")
                    }
                }
        } ?: false
    }
}
