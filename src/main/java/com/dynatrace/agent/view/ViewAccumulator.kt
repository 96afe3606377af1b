/*
 * Holds the identity and running counters of one view. start stamps a start time and creates a
 * context with a fresh 16-character hex id, using 8 random bytes. recordEvent then folds the flags
 * of each event JSON into the counters. snapshot copies the counters into a ViewSnapshot and
 * measures the duration against a caller-supplied time. reset returns everything to the state of a
 * new instance.
 */
package com.dynatrace.agent.view

import com.dynatrace.agent.util.RandomHexGenerator
import org.json.JSONObject

/**
 * Tracks one open view and the counters monitored while it is active.
 *
 * This type is NOT thread-safe and must be accessed sequentially.
 * Synchronization is the caller's responsibility.
 *
 */
internal class ViewAccumulator {
    var context: ViewContext? = null
        private set
    private var startTime = 0L

    var errorCount = 0
        private set
    var exceptionCount = 0
        private set
    var clientErrorCount = 0
        private set
    var serverErrorCount = 0
        private set
    var otherStatusCount = 0
        private set
    var failedRequestCount = 0
        private set
    var hasCrash = false
        private set
    var extras: JSONObject? = null
        private set

    fun start(
        name: String?,
        detectedName: String?,
        startTime: Long,
    ) {
        this.startTime = startTime
        // Only the context and start time are replaced here. Counters from earlier events carry
        // over unless reset is called first.
        context = ViewContext(RandomHexGenerator.randomHexString(8), name, detectedName)
    }

    /**
     * The duration is now minus the start time, so a start of 1000 and a now of 1450 give 450. If
     * start was never called, startTime is 0 and the duration equals now.
     */
    fun snapshot(now: Long): ViewSnapshot =
        ViewSnapshot(
            startTime = startTime,
            duration = now - startTime,
            errorCount = errorCount,
            exceptionCount = exceptionCount,
            clientErrorCount = clientErrorCount,
            serverErrorCount = serverErrorCount,
            otherStatusCount = otherStatusCount,
            failedRequestCount = failedRequestCount,
            hasCrash = hasCrash,
            extras = extras,
        )

    /**
     * Update the accumulator's internal state from the given event data.
     */
    fun recordEvent(jsonEvent: JSONObject) {
        val hasRequest = jsonEvent.optBoolean("characteristics.has_request")
        val hasError = jsonEvent.optBoolean("characteristics.has_error")
        val hasException = jsonEvent.optBoolean("characteristics.has_exception")
        val hasFailedRequest = jsonEvent.optBoolean("characteristics.has_failed_request")
        // A missing status code becomes -1. That value matches none of the ranges below, so the
        // event falls through to the failed-request check.
        val statusCode = jsonEvent.optInt("http.response.status_code", -1)

        // The crash flag is sticky: once any event reports a crash, it stays true until reset.
        hasCrash = hasCrash || jsonEvent.optBoolean("characteristics.has_crash")

        if (hasException) exceptionCount++
        if (hasError) errorCount++
        if (hasRequest) {
            // A matching range returns early, so failedRequestCount is skipped. For example, a 404
            // with has_failed_request counts only as a client error.
            when (statusCode) {
                in 400..499 -> {
                    clientErrorCount++
                    return
                }

                in 500..599 -> {
                    serverErrorCount++
                    return
                }

                in 0..99, in 600..Int.MAX_VALUE -> {
                    otherStatusCount++
                    return
                }
            }

            // Only status codes 100–399 and negative codes, including the -1 default, reach this
            // check. For example, -1 with has_exception raises both exceptionCount and
            // failedRequestCount.
            if (hasFailedRequest || hasException) {
                failedRequestCount++
            }
        }
    }

    fun reset() {
        context = null
        startTime = 0L
        errorCount = 0
        exceptionCount = 0
        clientErrorCount = 0
        serverErrorCount = 0
        otherStatusCount = 0
        failedRequestCount = 0
        hasCrash = false
        extras = null
    }
}
