package com.torvatec.downloader.services

import org.slf4j.Logger

/**
 * Counts down a fixed number of times and keeps a triggered flag.
 * Refreshing resets the counter and clears the flag.
 */
class DownloadWatcher(
    private val logger: Logger
) : Refreshable {
    private var triggered = false
    private var counter = ALLOWED_COUNT

    fun isTriggered(): Boolean {
        return triggered
    }

    /**
     * Returns true once the counter reaches zero. With ALLOWED_COUNT 5, the fifth call after a
     * reset returns true, and later calls keep returning true.
     */
    fun countDown(): Boolean {
        counter -= 1
        return counter <= 0
    }

    fun resetCounter() {
        counter = ALLOWED_COUNT
    }

    fun clearTriggered() {
        triggered = false
    }

    /**
     * Independent of the counter. Only this call sets the flag.
     */
    fun markTriggered() {
        triggered = true
    }

    override fun refresh() {
        resetCounter()
        if (isTriggered()) {
            logger.warn("[Android] onConnectionUpdated: Resetting DownloadWatcher to triggered=false")
            clearTriggered()
        }
    }

    companion object {
        private const val ALLOWED_COUNT = 5
    }
}
