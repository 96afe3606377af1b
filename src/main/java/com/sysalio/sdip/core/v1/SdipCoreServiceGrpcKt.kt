package com.sysalio.sdip.core.v1

import com.sysalio.sdip.core.v1.SdipCore.PairingRequest
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse
import com.sysalio.sdip.core.v1.SdipCore.SystemInformationResponse
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.Metadata
import io.grpc.kotlin.AbstractCoroutineStub
import kotlinx.coroutines.flow.Flow

/**
 * Holder for Kotlin coroutine-based client APIs for sdip.core.v1.SdipCoreService.
 * Read over the gRPC Java files for more complete documentation of the service methods.
 */
object SdipCoreServiceGrpcKt {
  /**
   * Every call made on this stub uses its channel and call options. The unary methods suspend
   * until one response or a failing status arrives. startPairing returns a cold Flow, and each
   * collection starts a separate RPC. Each default headers argument is a fresh Metadata per call,
   * so headers never carry over from one call to the next.
   */
  class SdipCoreServiceCoroutineStub constructor(
    channel: Channel,
    callOptions: CallOptions = CallOptions.DEFAULT
  ) : AbstractCoroutineStub<SdipCoreServiceCoroutineStub>(channel, callOptions) {
    /**
     * The inherited with* methods call this to make a copy with changed call options. The copy
     * shares the same channel rather than opening a new one.
     */
    override fun build(channel: Channel, callOptions: CallOptions): SdipCoreServiceCoroutineStub =
        SdipCoreServiceCoroutineStub(channel, callOptions)

    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun getSdipServerCertificate(request: Challenge, headers: Metadata = Metadata()):
        ServerCertificateInfo = io.grpc.kotlin.ClientCalls.unaryRpc(
        channel,
        SdipCoreServiceGrpc.getGetSdipServerCertificateMethod(),
        request,
        callOptions,
        headers
      )
    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun getSystemInformation(request: Empty, headers: Metadata = Metadata()): SystemInformationResponse =
        io.grpc.kotlin.ClientCalls.unaryRpc(
        channel,
        SdipCoreServiceGrpc.getGetSystemInformationMethod(),
        request,
        callOptions,
        headers
      )
    /**
     * Returns a [Flow] that, when collected, executes this RPC and emits responses from the
     * server as they arrive.  That flow finishes normally if the server closes its response with
     * [`Status.OK`][io.grpc.Status], and fails by throwing a [StatusException] otherwise.  If
     * collecting the flow downstream fails exceptionally (including via cancellation), the RPC
     * is cancelled with that exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return A flow that, when collected, emits the responses from the server.
     */
    fun startPairing(request: PairingRequest, headers: Metadata = Metadata()): Flow<PairingResponse>
        = io.grpc.kotlin.ClientCalls.serverStreamingRpc(
        channel,
        SdipCoreServiceGrpc.getStartPairingMethod(),
        request,
        callOptions,
        headers
      )
  }

}
