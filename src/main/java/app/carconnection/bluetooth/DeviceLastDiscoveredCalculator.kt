package app.carconnection.bluetooth

import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/**
 * Calculates last discovered time, based on system clock.
 *
 * @property systemClockWrapper System clock wrapper.
 * @property dateTimeProvider Provider for local time.
 */
class DeviceLastDiscoveredCalculator(
    private val systemClockWrapper: SystemClockWrapper = SystemClockWrapper(),
    private val dateTimeProvider: DateTimeProvider = DateTimeProvider(),
) {

    /**
     * Moves the discovery time from systemClockWrapper's clock onto dateTimeProvider's time, in
     * whole seconds. Example: clock reads 50 000 ms and discovery was 45 000 ms, so the result is
     * now minus 5 s.
     */
    fun calculateLastDiscovered(discoveryTimestampMillis: Long): LocalDateTime {
        val currentDeviceTimeMillis = systemClockWrapper.currentTimeMillis()
        val actualCurrentMillis = dateTimeProvider.now()

        val lastDiscoveredSeconds = actualCurrentMillis.minusSeconds(
            TimeUnit.MILLISECONDS.toSeconds(currentDeviceTimeMillis)
        ).plusSeconds(TimeUnit.MILLISECONDS.toSeconds(discoveryTimestampMillis))
        return lastDiscoveredSeconds
    }
}
