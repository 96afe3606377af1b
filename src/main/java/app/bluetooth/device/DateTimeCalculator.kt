/*
 * Turns an uptime-based timestamp into a wall-clock date-time by stepping back from now to the
 * moment of boot and then forward by the timestamp.
 */
package app.bluetooth.device

import bluetooth.SystemClockWrapper
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

class DateTimeCalculator(
    private val systemClockWrapper: SystemClockWrapper = SystemClockWrapper(),
    private val dateTimeProvider: DateTimeProvider = DateTimeProvider()
) {
    // Maps a timestamp on the system clock's timeline onto the current local date-time.
    fun lastDiscoveredDateTime(timestampMillis: Long): LocalDateTime {
        // Both values are truncated to whole seconds separately, so the result can be up to about
        // one second off.
        val timeSinceBootSeconds =
            TimeUnit.MILLISECONDS.toSeconds(systemClockWrapper.uptimeMillis())
        val lastDiscoveredTimeSeconds =
            TimeUnit.MILLISECONDS.toSeconds(timestampMillis)

        // Example: uptime 100500 ms gives 100 s and a timestamp of 40900 ms gives 40 s, so the
        // result is now minus 100 s plus 40 s, which is 60 s ago.
        return dateTimeProvider.now().minusSeconds(timeSinceBootSeconds)
            .plusSeconds(lastDiscoveredTimeSeconds)
    }
}
