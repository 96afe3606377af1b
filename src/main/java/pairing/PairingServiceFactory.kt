package pairing

import com.sysalio.carconnectionevo.services.VehiclePairingService
import com.sysalio.carconnectionevo.services.PairingService
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager

/**
 * Creates the pairing service that pairs over a vehicle's SDIP core service.
 */
class PairingServiceFactory {
    fun create(sdipCoreService: SdipCoreSessionManager): VehiclePairingService = PairingService(sdipCoreService)
}
