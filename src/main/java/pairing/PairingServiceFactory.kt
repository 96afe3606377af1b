package pairing

import com.sysalio.carconnectionevo.services.CarConnectionService2
import com.sysalio.carconnectionevo.services.PairingService
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager

/**
 * Creates the pairing service that pairs over a vehicle's SDIP core service.
 */
class PairingServiceFactory {
    fun create(sdipCoreService: SdipCoreSessionManager): CarConnectionService2 = PairingService(sdipCoreService)
}
