/*
 * Records H.265 video per stream name by sending incoming parameter sets and frames to one
 * producer per stream, each made lazily from a storage file and the converter factory. Every read
 * and write of the producer map and the result runs on the single-thread dispatcher, so queued
 * work runs in order. close, getSettings and getRecording block until their work on that thread is
 * done. Once result is set, later data is dropped and later closes return early. The state starts
 * as Finished, becomes Idle after any data-handling error, and ends as Closed carrying the result.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import app.h265.ConverterProvider
import logging.Logger2
import com.torvatec.sde_mybmw_extensions.h265.H265VideoProducer
import java.util.Date
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppRecording(
    private val createdAt: Date,
    private val storage: RecordingStorage,
    synchronizingDispatcher: CoroutineDispatcher = Executors
        .newSingleThreadExecutor()
        .asCoroutineDispatcher(),
    private val producerFactory: ConverterProvider = ConverterProvider()
) : CytaTo {
    /**
     * Keyed by stream name and only touched inside scope coroutines, so the single dispatcher
     * thread serializes all access.
     */
    private val producers = mutableMapOf<String, H265VideoProducer>()
    private val scope = CoroutineScope(synchronizingDispatcher)

    /**
     * Non-null marks the recording as closed; close is the only place that sets it.
     */
    private var result: RecordingResult? = null

    private val stateFlow = MutableStateFlow<RecorderState>(RecorderState.Finished)

    override fun getState(): StateFlow<RecorderState> = stateFlow

    override fun getCreatedAt(): Date = createdAt

    /**
     * Closes all producers on the recording scope and stores the resulting recording.
     * Blocks until the close has been handled.
     */
    override fun close() {
        Logger2.d("Request AppRecording close")
        runBlocking {
            scope.launch {
                if (result != null) {
                    Logger2.d("EVO: $this is already closed")
                    return@launch
                }
                val filePaths = closeProducers()

                val currentState = stateFlow.value
                // For example, with two producers that got frames, a Finished state gives Partial
                // with both paths. Finished with no paths gives Completed with an empty list. An
                // Idle state, reached after a data error, gives Completed with whatever paths
                // exist.
                result = when (currentState) {
                    is RecorderState.Closed -> currentState.result
                    RecorderState.Finished -> if (filePaths.isEmpty()) RecordingResult.Completed(emptyList()) else RecordingResult.Partial(filePaths)
                    RecorderState.Idle -> RecordingResult.Completed(filePaths)
                }

                // An already closed state keeps its result and is not emitted again
                if (currentState !is RecorderState.Closed) {
                    stateFlow.value = RecorderState.Closed(result!!)
                }
            }.join()
        }

    }

    override fun addListener(data: AppRecordingData) {
        // Not joined, so the caller returns at once while the data is handled later on the
        // dispatcher thread in call order. A failure sets Idle but does not stop later data.
        scope.launch {
            if (result != null) {
                Logger2.w("EVO: $this is already closed, cannot add")
                return@launch
            }

            val streamName = data.streamName
            val frame = data.content
            try {
                val producer = getOrCreateProducer(streamName)
                when (data.type) {
                    AppRecordingDataType.VPS -> producer.vps = frame
                    AppRecordingDataType.SPS -> producer.sps = frame
                    AppRecordingDataType.PPS -> producer.pps = frame
                    AppRecordingDataType.FRAME -> producer.addFrame(frame)
                }
            } catch (e: Exception) {
                Logger2.e("AppRecording producer[$streamName] error handling data size: ${frame.size}, error: $e")
                stateFlow.value = RecorderState.Idle
            }
        }

    }

    override fun getRecording(): RecordingResult {
        close()
        // The empty Completed value is a fallback for when result is still null after close.
        return result ?: RecordingResult.Completed(emptyList())
    }

    override fun getSettings(): RecordingSettings {
        var s = RecordingSettings(emptyMap())
        runBlocking {
            // Reads processedDataSize on the dispatcher thread so the map is not read while
            // addListener changes it.
            scope.launch {
                s = RecordingSettings(
                    producers.mapValues {
                        it.value.processedDataSize
                    }
                )
            }.join()
        }

        return s
    }

    private fun closeProducers(): List<String> {
        val filePaths = mutableListOf<String>()
        producers.forEach { (name, producer) ->
            try {
                Logger2.v("EVO: Going to close producer")
                producer.closeConverter()
                Logger2.d("EVO: closed producer $producer")
                // A producer that never got a frame adds no path, even though its file was already
                // prepared.
                if (producer.frameCount > 0) {
                    filePaths.add(producer.filePath)
                }
            } catch (e: Exception) {
                Logger2.e("AppRecording producer[$name] failed to close file: ${producer.filePath}, error: $e")
            }
        }
        Logger2.d("AppRecording closed with filePaths $filePaths")
        return filePaths
    }

    @Throws(CytaToStorageError.FileAlreadyExists::class)
    private fun createProducer(name: String): H265VideoProducer {
        // If this throws, nothing is stored in producers, so the next data for the same stream
        // tries to create the file again.
        val file = storage.prepareFile(name, createdAt)
        return producerFactory.createConverter(file.absolutePath)
    }

    @Throws(CytaToStorageError.FileAlreadyExists::class)
    private fun getOrCreateProducer(name: String): H265VideoProducer {
        var producer = producers[name]
        if (producer == null) {
            producer = createProducer(name)
            producers[name] = producer
        }
        return producer
    }

    override fun toString(): String {
        return "AppRecording($createdAt)"
    }

}
