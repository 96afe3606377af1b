/*
 * Bundles a managed channel with its stub and the host name exposed as ipAddress, so the owner can
 * shut that channel down when it replaces the connection.
 */
package com.sysalio.carconnectionevo.services.internal

import com.sysalio.sdip.core.v1.SdipCoreServiceGrpcKt.SdipCoreServiceCoroutineStub
import io.grpc.ManagedChannel
import logging.Logger

class SdipCoreConnection  constructor(
    private val channel: ManagedChannel,
    val grpcClient: SdipCoreServiceCoroutineStub,
    val ipAddress: String,
) {

    fun shutdownChannel() {
        val logger = Logger
        logger.d(
            "EVO: Schedule shutdown of managed channel. " +
                    "Channel isShutdown: ${channel.isShutdown}, isTerminated: ${channel.isTerminated}"
        )
        // This only starts an orderly shutdown: calls already running may finish, and new ones are
        // rejected.
        channel.shutdown()
    }
}
