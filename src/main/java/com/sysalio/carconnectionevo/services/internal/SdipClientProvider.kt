/*
 * Keeps the current gRPC connection to one endpoint and lets it switch from a non-validating
 * channel to one that checks a given server certificate. The constructor opens the non-validating
 * channel. setSecurityHandler replaces the connection, so later getCoroutineStub calls return the
 * secure stub. Stubs fetched before the switch still use the shut-down channel.
 */
package com.sysalio.carconnectionevo.services.internal

import com.sysalio.carconnectionevo.providers.sdipcore.wifi.Endpoint
import com.sysalio.carconnectionevo.services.security.SimpleCertificateHolder
import com.sysalio.sdip.core.v1.SdipCoreServiceGrpcKt.SdipCoreServiceCoroutineStub
import logging.Logger

class SdipClientProvider constructor(
    private val channelFactory: ManagedChannelFactory,
    private val endpoint: Endpoint,
) :
    SdipCoreClientHolder {

    private var connection: SdipCoreConnection

    init {
        val channel =
            channelFactory.createNonValidatingChannel(endpoint.hostName, endpoint.port, endpoint.network)

        val grpcClient = SdipCoreServiceCoroutineStub(channel)
        connection = SdipCoreConnection(channel, grpcClient, endpoint.hostName)
    }

    override fun getIpAddress(): String = connection.ipAddress

    override fun setSecurityHandler(serverCertificate: SimpleCertificateHolder) {
        val logger = Logger
        logger.d("EVO: Switching to secure client")
        val channel =
            channelFactory.createServerCertChannel(
                endpoint.hostName, endpoint.port, endpoint.network, serverCertificate
            )
        val grpcClient = SdipCoreServiceCoroutineStub(channel)
        logger.d("EVO: Shutdown current client and replace it with new secure client")
        // The new channel is built before the old one is shut down. If building it throws, the
        // current connection stays in place.
        connection.shutdownChannel()
        connection = SdipCoreConnection(channel, grpcClient, endpoint.hostName)
    }

    override fun getCoroutineStub(): SdipCoreServiceCoroutineStub {
        return connection.grpcClient
    }
}
