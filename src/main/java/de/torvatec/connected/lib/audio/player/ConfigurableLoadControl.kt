/*
 * Extends Media3's DefaultLoadControl with an optional cap on buffered duration; while maxBufferMs
 * is null every decision goes to the parent unchanged. With a cap, loading continues only when the
 * parent agrees and the buffer is under the cap minus the largest expected growth from one load,
 * but the threshold never drops under two seconds. That expected growth is learned across calls by
 * a three-state machine fed with the buffered duration passed in on each call.
 */
package de.torvatec.connected.lib.audio.player

import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator

/**
 * Configurable custom version of [DefaultLoadControl] which allows to set maximal buffer time.
 * @param [maxBufferMs] - Maximum desired buffer size in ms, once this buffer is reached, buffering will not continue
 * immediately, but will continue once buffer size drops below [maxBufferMs] minus the estimated buffer increase,
 * but never below [EFFECTIVE_MIN_BUFFER_US].
 */
class ConfigurableLoadControl(
        var maxBufferMs: Long?,
        defaultAllocator: DefaultAllocator) : DefaultLoadControl(
        defaultAllocator,
        DEFAULT_TRY_BUFFER_MS,
        DEFAULT_MAX_BUFFER_MS,
        DEFAULT_BUFFERED_MS_BEFORE_FIRST_PLAYBACK,
        DEFAULT_BUFFERED_MS_BEFORE_PLAYBACK,
        C.LENGTH_UNSET,
        false,
        0,
        false) {

    /**
     * No cap, and an allocator that trims on reset and hands out 1024-byte segments.
     */
    constructor() : this(null, DefaultAllocator(true, 1024))

    private var previousBufferBeforeLoadingUs = 0L
    private var previousBufferUs = 0L
    /**
     * Starts at -1 so the first growth of zero or more replaces it.
     */
    private var estimatedBufferIncreaseUs = -1L
    private var buffering = BufferingState.BUFFER_DEPLETING
    private val allocator = defaultAllocator

    override fun shouldContinueLoading(playbackPositionUs: Long, bufferedDurationUs: Long, playbackSpeed: Float): Boolean {
        val maxBufferMsCopy = maxBufferMs
                ?: return super.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed)

        updateEstimatedBufferIncrease(bufferedDurationUs)

        val defaultCheck = super.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed)

        var customCheck = false
        val maxBufferUs = maxBufferMsCopy * 1000
        // Example: a 60000 ms cap is 60,000,000 µs; with an estimate of 5,000,000 µs loading stops
        // at 55,000,000 µs, and an estimate above 58,000,000 µs leaves the 2,000,000 µs floor in
        // force.
        val maxBufferUsThreshold = maxBufferUs - estimatedBufferIncreaseUs

        if (defaultCheck && bufferedDurationUs < Math.max(EFFECTIVE_MIN_BUFFER_US, maxBufferUsThreshold)) customCheck = true

        if (customCheck) {
            buffering = BufferingState.REQUESTED_MORE
            previousBufferBeforeLoadingUs = bufferedDurationUs
        }

        // Saved after the check so the next call measures growth against this one.
        previousBufferUs = bufferedDurationUs

        return customCheck
    }

    private fun updateEstimatedBufferIncrease(bufferedDurationUs: Long) {

        val increase = bufferedDurationUs - previousBufferUs
        if (increase > estimatedBufferIncreaseUs) estimatedBufferIncreaseUs = increase

        // After a fill, the first shrink ends the cycle: net growth since loading was requested
        // replaces a smaller estimate, or a smaller positive value is blended in at one third
        // weight, e.g. 6,000,000 and 3,000,000 give 5,000,000.
        if (buffering == BufferingState.BUFFER_FILLED && bufferedDurationUs < previousBufferUs) {
            buffering = BufferingState.BUFFER_DEPLETING
            val increaseAfterLoading = bufferedDurationUs - previousBufferBeforeLoadingUs
            if (increaseAfterLoading > estimatedBufferIncreaseUs) {
                estimatedBufferIncreaseUs = increaseAfterLoading
            } else if (increaseAfterLoading < estimatedBufferIncreaseUs && increaseAfterLoading > 0) {
                estimatedBufferIncreaseUs = (estimatedBufferIncreaseUs * 2 + increaseAfterLoading) / 3
            }
        } else if (buffering == BufferingState.REQUESTED_MORE && bufferedDurationUs > previousBufferUs) {
            buffering = BufferingState.BUFFER_FILLED
        }
    }

    enum class BufferingState {
        REQUESTED_MORE,
        BUFFER_FILLED,
        BUFFER_DEPLETING
    }

    companion object {
        private const val DEFAULT_TRY_BUFFER_MS = 180000
        private const val DEFAULT_MAX_BUFFER_MS = 300000
        private const val DEFAULT_BUFFERED_MS_BEFORE_FIRST_PLAYBACK = 2000
        private const val DEFAULT_BUFFERED_MS_BEFORE_PLAYBACK = 10000
        private const val EFFECTIVE_MIN_BUFFER_US = (DEFAULT_BUFFERED_MS_BEFORE_FIRST_PLAYBACK * 1000).toLong()
    }
}
