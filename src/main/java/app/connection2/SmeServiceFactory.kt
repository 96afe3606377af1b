/*
 * Builds an SmeService for a host and port, and picks the kind of TLS channel by whether the
 * credentials carry a server certificate. Both branches read the current network from the
 * discovery state and hand it to the channel factory. That network may be null if discovery holds
 * no value yet.
 */
package app.connection2

import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory
import com.sysalio.carconnectionevo.services.internal.sme.SmeService
import logging.Logger
import pairing2.AccessCredentials
import app.dependency.DependencyResolver
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException

class SmeServiceFactory(
    private val managedChannelFactory: ManagedChannelFactory,
    private val sdipCoreDiscovery: ServiceDiscovery
) : ConnectionFactory {

    /**
     * Takes both collaborators from the dependency resolver, so both types must be registered
     * there before this constructor runs.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        managedChannelFactory = dependencyContainer.resolve(ManagedChannelFactory::class.java),
        sdipCoreDiscovery = dependencyContainer.resolve(ServiceDiscovery::class.java)
    )

    /**
     * Lists the checked exceptions for Java callers, since Kotlin itself does not force callers to
     * handle them.
     */
    @Throws(
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        InvalidKeySpecException::class
    )
    override fun connect(
        host: String,
        port: Int,
        accessCredentials: AccessCredentials,
        forceIpFilterForService: Boolean
    ): FlowTransformer {

        // A present server certificate selects createMutualTlsChannel, which gets no
        // forceIpFilterForService argument, so that flag has no effect on this path.
        return if (accessCredentials.serverCertificate != null) {
            Logger.d("EVO: Create SmeService with server certification")
            val networkId =  sdipCoreDiscovery.discoveredServices.value?.network

            val managedChannel = managedChannelFactory.createMutualTlsChannel(
                host,
                port,
                accessCredentials,
                networkId
            )
            SmeService(managedChannel)

        } else {
            Logger.d("EVO: Create SmeService without server certification")
            val networkId =  sdipCoreDiscovery.discoveredServices.value?.network
            // Without a server certificate the non-validating factory method is used, and only
            // here is forceIpFilterForService forwarded.
            val managedChannel = managedChannelFactory.createNonValidatingMutualTlsChannel(
                host,
                port,
                accessCredentials,
                networkId,
                forceIpFilterForService
            )
            SmeService(managedChannel)
        }
    }
}
