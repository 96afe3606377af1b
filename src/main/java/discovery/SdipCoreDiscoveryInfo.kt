/*
 * Carries optional head-unit identity fields and flags marking the unit removed or stopped; every
 * field has a default, so callers set only what they know.
 */
package discovery

import com.sysalio.carconnectionevo.discovery.types.VehicleBrand
import com.sysalio.carconnectionevo.discovery.types.VehicleGeneration
import java.util.UUID

data class SdipCoreDiscoveryInfo(
    val generation: VehicleGeneration? = null,
    val brand: VehicleBrand? = null,
    val version: String? = null,
    val headunitId: UUID? = null,
    val isRemoved: Boolean = false,
    val isStopped: Boolean = false,
)
