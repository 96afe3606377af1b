/*
 * Tracks at most one CytaTo recording and turns it, together with the car's access credentials and
 * the matching recorder feature service reported by wifiAvailability, into a RecordingState flow.
 * startRecording and stopRecording both go through setCurrentRecording. That method updates a
 * lock-guarded field for synchronous reads and a MutableStateFlow that drives state. Whenever the
 * recording, the credentials or the matching feature service changes, flatMapLatest drops the
 * previous recorder-state flow and follows the new one. Once the recorder reports Finished,
 * recordingStateFor either starts an SmeListener or closes the chat, depending on whether both
 * credentials and service are present.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import com.sysalio.carconnectionevo.CarConnectionEvo
import logging.Logger
import app.connection2.SmeMessage
import pairing2.AccessCredentials
import pairing2.CarConnection
import pairing2.FeatureService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Holds at most one active CytaTo and exposes its SME state as a StateFlow. That flow starts
 * Idle and runs upstream only while it has collectors.
 */
@Suppress("TooManyFunctions")
class AppRecordingSmeProvider(
    private val storage: RecordingStorage,
    private val smeManager: SmeManager,
    private val appRecordingFactory: AppRecordingFactory = AppRecordingFactory(),
    private val dateProvider: DateProvider = DateProvider(),
    coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    carConnectionEvo: CarConnection =
        CarConnectionEvo.getInstance(),
) {
    /**
     * One parser shared by every SME chat started here; parse returns null for a message it does
     * not recognize.
     */
    private val messageMapper = MessageParser()
    /**
     * Read and written only inside synchronized(lock), so getCurrentRecording can answer without
     * collecting recordingFlow.
     */
    private var currentRecording: CytaTo? = null
    private val lock = Any()
    private val recordingFlow = MutableStateFlow<CytaTo?>(null)

    // Starts an SME chat whenever a recording is active and the recorder feature service is reachable.
    val state =
        combine(
            recordingFlow,
            carConnectionEvo.accessCredentials.distinctUntilChanged(),
            carConnectionEvo
                .featureServices
                .wifiAvailability()
                .map { it.find { feature -> feature.name == FEATURE_NAME && feature.type == FEATURE_TYPE } }
                .distinctUntilChanged(),
        ) { cytaTo, accessCredentials, featureService ->
            Triple(cytaTo, accessCredentials, featureService)
        }.flatMapLatest { (cytaTo, accessCredentials, featureService) ->
            when (val recorderState = cytaTo?.getState()) {
                // With no recording set, the inner flow emits Idle once and completes.
                null -> {
                    flowOf(RecordingState.Idle)
                }
                else -> {
                    // Only a Finished recorder state yields Recording. Each Finished emission
                    // calls recordingStateFor again, which starts a new listener whenever
                    // credentials and service are both present.
                    recorderState.map { state ->
                        when (state) {
                            is RecorderState.Finished -> {
                                recordingStateFor(cytaTo, accessCredentials, featureService)
                            }
                            else -> {
                                RecordingState.Idle
                            }
                        }
                    }
                }
            }
        }.onEach { Logger.d("EVO: AppRecordingStateUpdate:$it") }
            .stateIn(
                coroutineScope,
                SharingStarted.WhileSubscribed(),
                RecordingState.Idle,
            )

    /**
     * Returns the current recording's settings item values, or an empty snapshot when no recording
     * is set.
     */
    fun getRecordings(): RecordingSnapshot =
        getCurrentRecording()?.run { RecordingSnapshot(settings.items().values.toList()) }
            ?: run { RecordingSnapshot(emptyList()) }

    fun getCurrentRecording(): CytaTo? =
        synchronized(lock) {
            currentRecording
        }

    fun recordingStateFor(
        appRecording: CytaTo,
        accessCredentials: AccessCredentials?,
        featureService: FeatureService?,
    ): RecordingState {
        // The tag embeds all three inputs, so log lines from chats started for different
        // combinations can be told apart.
        val tag = "SME chat for: $appRecording, $accessCredentials, $featureService"

        // These local functions are passed by reference to SmeListener.start and capture
        // appRecording and tag.
        fun onSmeMessage(message: SmeMessage) {
            val smeMessage = messageMapper.parse(message)

            if (smeMessage != null) {
                appRecording.addListener(smeMessage)
            } else {
                Logger.w("EVO: $tag received unknown message: $message")
            }
        }

        // Both the normal end and the error path close the recording.
        fun onSmeFinished() {
            appRecording.close()

            Logger.d("EVO: $tag finished")
        }

        fun onSmeError(error: Throwable) {
            Logger.e("EVO: $tag failed, error: $error")

            appRecording.close()
        }

        fun createRecordingState(): RecordingState =
            if ((featureService != null) && (accessCredentials != null)) {
                SmeListener(smeManager)
                    .apply {
                        start(
                            featureService.address,
                            featureService.port,
                            accessCredentials,
                            ::onSmeMessage,
                            ::onSmeFinished,
                            ::onSmeError,
                        )
                        Logger.d("EVO: Started $tag")
                    }
                    .run {
                        RecordingState.Recording(
                            appRecording,
                            this,
                        )
                    }
            } else {
                // If either value is missing, any open chat is closed. A failure to close is only
                // logged, so the result is still Recording with a null listener.
                try {
                    smeManager.closeChat()
                    Logger.d("EVO: Closed $tag")
                } catch (exception: Exception) {
                    Logger.w("EVO: Unable to close $tag, error: $exception")
                }

                RecordingState.Recording(appRecording, null)
            }

        return createRecordingState()
    }

    /**
     * The field is written under the lock first, and the flow is updated afterwards outside it. A
     * caller of getCurrentRecording may therefore see the new recorder before state reacts.
     */
    fun setCurrentRecording(recorder: CytaTo?) {
        synchronized(lock) {
            currentRecording = recorder
        }
        recordingFlow.value = recorder
    }

    fun startRecording() {
        // The new recorder is created from the current time and the shared storage, and it
        // replaces whatever recording was set.
        val recorder = appRecordingFactory.create(dateProvider.getNow(), storage)

        Logger.d("EVO: startRecording() -> $recorder")

        setCurrentRecording(recorder)
    }

    fun stopRecording() {
        Logger.d("EVO: stopRecording()")

        // Setting null makes the combined flow emit, so flatMapLatest cancels the old
        // recorder-state collection and state becomes Idle.
        setCurrentRecording(null)
    }

    /**
     * smeListener is null in Recording when no chat could be started for lack of credentials or
     * feature service.
     */
    sealed class RecordingState {
        object Idle : RecordingState()

        data class Recording(val appRecording: CytaTo, val smeListener: SmeListener?) : RecordingState()
    }

    companion object {
        /**
         * A feature service is used only when both its name and its type match these constants.
         */
        private const val FEATURE_NAME = "cytato_ipnext"
        private const val FEATURE_TYPE = "_driverecorder._tcp"
    }
}
