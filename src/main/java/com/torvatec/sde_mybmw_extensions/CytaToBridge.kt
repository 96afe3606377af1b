/*
 * Exposes a recording service to Flutter through the RecordingServiceApi calls start, stop and
 * computeRecordingSize, and pushes each recording result back through RecordingApi. A single
 * CytaToService is created lazily on the first start and then cached, and lock guards access to
 * it. When the service is created, its recordingUpdates stream is collected on a background scope.
 * Each update is mapped to a bridge result and sent to Flutter from the main scope.
 */
package com.torvatec.sde_mybmw_extensions

import timber.log.Timber
import com.torvatec.sde_mybmw_extensions.cytato.CytaToService
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeCytatoServiceStartResult
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingResult
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingSize
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pigeon.recording.RecordingApi
import pigeon.recording.RecordingServiceApi

class CytaToBridge(
    private val flutterApi: RecordingApi,
    private val serviceFactory: CytaToServiceFactory,
    deprioritizedDispatcher: CoroutineDispatcher = Dispatchers.Default,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : RecordingServiceApi {

    /**
     * SupervisorJob keeps a failed collector from cancelling the scope, so later launches still
     * run.
     */
    private val deprioritizedScope = CoroutineScope(deprioritizedDispatcher + SupervisorJob())
    private val mainScope = CoroutineScope(mainDispatcher)
    private val lock = Any()
    /**
     * Set once by getOrCreateService and never cleared, so stop leaves it in place for the next
     * start to reuse.
     */
    private var cytaToService: CytaToService? = null

    /**
     * This method takes no lock itself; start calls it under lock, so concurrent starts do not
     * build two services.
     */
    fun getOrCreateService(): CytaToService {
        var service = cytaToService
        if (service == null) {
            service = serviceFactory.createService()
            // Forwarding is attached once, when the service is first built, so each service gets
            // exactly one collector.
            forwardRecordingResults(service)
            cytaToService = service
        }
        return service
    }

    override fun start(): BridgeCytatoServiceStartResult {
        return synchronized(lock) {
            try {
                val service = getOrCreateService()
                service.startRecording()
                BridgeCytatoServiceStartResult.SUCCESS
            } catch (e: IllegalStateException) {
                Timber.e(e, "Tried to start app recorder prior to initializing CarConnectionEvo")
                BridgeCytatoServiceStartResult.CAR_CONNECTION_NOT_INITIALIZED
            }
        }
    }

    override fun stop() {
        synchronized(lock) {
            // Does nothing when start has never created a service.
            cytaToService?.stopRecording()
        }
    }

    override fun computeRecordingSize(callback: (Result<BridgeRecordingSize>) -> Unit) {
        val currentRecording = synchronized(lock) {
            val recordingState = cytaToService?.recordingState
            recordingState
        }
        // With no service or no state, an empty list of sizes is reported.
        val bridgeResult = BridgeRecordingSize(currentRecording?.sizesOfStreamsInBytes ?: emptyList())
        // The callback is invoked on the main dispatcher, not on the calling thread.
        mainScope.launch {
            val result = Result.success(bridgeResult)
            callback(result)
        }
    }

    // Announces every finished or failed recording to Flutter on the main dispatcher.
    fun forwardRecordingResults(service: CytaToService) {
        deprioritizedScope.launch {
            service.recordingUpdates.collect {
                val (result, filePaths, createdAt) = when (it) {
                    is CytaToService.RecordingResult.Finished -> Triple(
                        BridgeRecordingResult.SUCCESS,
                        it.filePaths,
                        it.createdAt
                    )

                    is CytaToService.RecordingResult.Failed -> Triple(
                        BridgeRecordingResult.UNKNOWN_ERROR,
                        it.filePaths,
                        it.createdAt
                    )
                }

                mainScope.launch {
                    // Integer division by 1000, so 1700000000999 becomes 1700000000.
                    val createdAtUnix = createdAt.time / 1000

                    Timber.d("EVO: Announcing $result, $filePaths, $createdAtUnix")

                    flutterApi.sendRecordingFinished(
                        result,
                        filePaths,
                        createdAtUnix,
                    ) { resultCallback ->
                        Timber.v("onRecordingFinished result: $resultCallback")
                    }
                }
            }
        }
    }
}
