package app.sme.exchange

import app.di.DependencyContainer
import logging.Logger2
import app.pairing2.AccessCredentials
import com.sysalio.carconnectionevo.discovery.NsdDiscovery
import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory
import com.sysalio.carconnectionevo.services.internal.sme.SmeService

/**
 * Class that provides [SmeService] instances created by [managedChannelFactory]
 */
class SmeServiceProvider(
    val managedChannelFactory: ManagedChannelFactory,
    val sdipCoreDiscovery: NsdDiscovery
) : SmeServiceFactory {
    /**
     * Resolves both dependencies from the container. The suppression keeps this constructor from
     * being flagged when nothing in the code calls it directly.
     */
    @Suppress("unused")
    constructor(
        dependencyContainer: DependencyContainer
    ) : this(
        managedChannelFactory = dependencyContainer.resolve(ManagedChannelFactory::class.java),
        sdipCoreDiscovery = dependencyContainer.resolve(NsdDiscovery::class.java)
    ) {
    }

    /**
     * Creates an instance of [SmeService]
     *
     * @param host The host address.
     * @param port The port.
     * @param accessCredentials The credentials with which the host can be accessed.
     * @param verifyHost Not used by this implementation.
     *
     * @return Instance of [SmeService]
     */
    override fun createService(
        host: String,
        port: Int,
        accessCredentials: AccessCredentials,
        verifyHost: Boolean
    ): SmeService2 {
        Logger2.logger.d("EVO: Create SmeService with server certification")
        // verifyHost is ignored here. The network is taken from the latest discovery data and is
        // null when nothing has been discovered yet; that null goes straight to the channel
        // factory.
        return SmeService(
            managedChannelFactory.createManagedChannel(
                host,
                port,
                accessCredentials,
                sdipCoreDiscovery.discoveryData.value?.network
            )
        )
    }
}
