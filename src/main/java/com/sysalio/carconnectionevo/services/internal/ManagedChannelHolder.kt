/*
 * Keeps a gRPC ManagedChannel together with the coroutine stub and IP address that belong to it,
 * so the owner can shut the channel down later.
 */
package com.sysalio.carconnectionevo.services.internal

import com.sysalio.sdip.core.v1.SdipCoreServiceGrpcKt.SdipCoreServiceCoroutineStub
import timber.log.Timber
import io.grpc.ManagedChannel

internal class ManagedChannelHolder(private val channel: ManagedChannel, private val grpcClient: SdipCoreServiceCoroutineStub, private val ipAddress: String) {
    fun getGrpcClient(): SdipCoreServiceCoroutineStub = grpcClient
    fun getIpAddress(): String = ipAddress

    fun shutdownChannel() {
        Timber.d("EVO: Schedule shutdown of managed channel. Channel isShutdown: ${channel.isShutdown()}, isTerminated: ${channel.isTerminated()}")
        // shutdown() does not block. In-flight calls may finish, new calls are rejected, and this
        // method does not wait for the channel to terminate.
        channel.shutdown()
    }
}
