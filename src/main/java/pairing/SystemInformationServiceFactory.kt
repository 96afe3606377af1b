package pairing

import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.services.ServiceInitializer
import com.sysalio.carconnectionevo.services.SystemInformationService
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager

/**
 * Creates the service that reads a vehicle's system information, from which the pairing
 * information asked of the app is built.
 */
class SystemInformationServiceFactory {
    fun create(sdipCoreService: SdipCoreSessionManager, appInstallationIdProvider: AppInstallationIdProvider): ServiceInitializer =
        SystemInformationService(sdipCoreService, appInstallationIdProvider)
}
