package app.bluetooth.device

import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * The current date and time in UTC, the zone the bridge's epoch seconds are taken in.
 */
class DateTimeProvider {
    fun now(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)
}
