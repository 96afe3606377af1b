package com.sysalio.carconnectionevo.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Debounce the flow only for non-null values. If a null value is emitted in the flow, it
 * will be emitted immediately.
 *
 * @param timeoutMillis The duration to wait before emitting the value in millis.
 * @return A flow that emits nullable values, and non-null output is debounced by the timeout.
 *
 * NOTE: There is already an experimental API for debouncing for all values:
 * kotlinx.coroutines.flow.debounce
 */
internal fun <T> Flow<T?>.debounceFlowIfNotNull(timeoutMillis: Long): Flow<T?> = channelFlow {
	var debounceJob: Job? = null

	this@debounceFlowIfNotNull.collect { value ->
		debounceJob?.cancel()

		// The pending job was cancelled just above, so a null drops any non-null value still
		// waiting out its delay and is sent at once.
		if (value == null) {
			send(null)
		} else {
			// Each non-null value restarts the timer; only one followed by timeoutMillis without
			// another emission is sent.
			debounceJob = launch {
				delay(timeoutMillis)
				send(value)
			}
		}
	}

	// Wait for the pending value to be sent before closing the channel. This handles the edge
	// case if a flow only ever emits one item and we have to wait for the delay.
	// Closing lets awaitClose return, so the flow completes once a finite upstream has.
	debounceJob?.join()
	close()
	awaitClose {
		debounceJob?.cancel()
	}
}
