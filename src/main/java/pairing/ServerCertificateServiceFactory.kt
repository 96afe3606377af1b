package pairing

import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import com.sysalio.carconnectionevo.services.security.TokenRefresher

/**
 * Creates the service that requests and validates a vehicle's server certificate for a token.
 */
interface ServerCertificateServiceFactory {
    fun create(sdipCoreService: SdipCoreSessionManager): TokenRefresher
}
