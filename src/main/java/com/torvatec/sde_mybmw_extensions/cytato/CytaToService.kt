/*
 * Turns the recording states from AppRecordingSmeProvider into a stream of results for closed
 * sessions, and passes start, stop and snapshot requests straight to that provider. Each state is
 * paired with the one before it. A session closes when a Recording state becomes Idle, is replaced
 * by another recorder object, or loses its SME listener. Closing stops that listener and converts
 * the recorder's outcome into a RecordingResult.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import logging.Logger2
import com.torvatec.sde_mybmw_extensions.cytato.AppRecordingSmeProvider.RecordingState
import com.torvatec.sde_mybmw_extensions.cytato.RecordingResult as RecorderResult
import java.util.Date
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan

class CytaToService(private val appRecordingStateProvider: AppRecordingSmeProvider) {

    /**
     * The (Idle, Idle) seed pairs the first real state with Idle, so that state closes nothing.
     * Results are data classes, so distinctUntilChanged drops a result whose paths and date equal
     * the previous one.
     */
    val recordingUpdates = appRecordingStateProvider
        .state
        // Pairs each state with the one before it
        .scan(initial = Pair<RecordingState, RecordingState>(RecordingState.Idle, RecordingState.Idle)) { oldPair, newValue ->
            Pair(oldPair.second, newValue)
        }
        .mapNotNull {
            Logger2.d("EVO: Transition [${it.first}] -> [${it.second}]")
            // Only a state that was recording can close a session; Idle -> Recording yields null,
            // which mapNotNull drops.
            if (it.first is RecordingState.Recording) {
                onTransition(it.first as RecordingState.Recording, second = it.second)
            } else {
                null
            }
        }
        .distinctUntilChanged()
        .onEach { Logger2.d("recordingUpdate: $it") }



    val recordingState: RecordingSnapshot
        get() = appRecordingStateProvider.getRecordings()

    fun startRecording(): Unit = appRecordingStateProvider.startRecording()

    fun stopRecording() = appRecordingStateProvider.stopRecording()

    private fun onTransition(first: RecordingState.Recording, second: RecordingState): RecordingResult? {
        val firstCytaTo = first.appRecording
        val firstSmeListener = first.smeListener

        val close = when (second) {
            is RecordingState.Idle -> true
            is RecordingState.Recording -> {
                val secondCytaTo = second.appRecording
                val secondSmeListener = second.smeListener

                // Compares by reference, so a new recorder instance ends the old session even if
                // it is equal to the old one.
                val notSameObject = secondCytaTo !== firstCytaTo
                // Example: the old state had a listener and the new one has none, so the session
                // closes even with the same recorder.
                val musicStoppedButSmeStillRecording = firstSmeListener != null && secondSmeListener == null

                notSameObject || musicStoppedButSmeStillRecording
            }
        }

        return if (close) {
            // Uses the earlier state's recorder and listener, because they belong to the session
            // being closed.
            stopSession(recorder = firstCytaTo, smeListener = firstSmeListener)
        } else {
            null
        }
    }

    private fun stopSession(recorder: CytaTo, smeListener: SmeListener?): RecordingResult {
        if (smeListener != null) {
            Logger2.d("EVO: Stopping SME chat")
            smeListener.stop()
        }

        Logger2.d("EVO: Closing $recorder")

        return createResult(recorder.recording, recorder.createdAt)
    }

    /**
     * Keeps the recorder's file paths and creation date and picks the result subtype from the
     * outcome case.
     */
    private fun createResult(recording: RecorderResult, createdAt: Date): RecordingResult {
        return when (recording) {
            is RecorderResult.Completed -> RecordingResult.Failed(
                filePaths = recording.filePaths,
                createdAt = createdAt,
            )
            is RecorderResult.Partial -> RecordingResult.Finished(
                filePaths = recording.filePaths,
                createdAt = createdAt,
            )
        }
    }

    sealed class RecordingResult {

        data class Finished(
            val filePaths: List<String>,
            val createdAt: Date,
        ) : RecordingResult()

        data class Failed(
            val filePaths: List<String>,
            val createdAt: Date,
        ) : RecordingResult()
    }
}
