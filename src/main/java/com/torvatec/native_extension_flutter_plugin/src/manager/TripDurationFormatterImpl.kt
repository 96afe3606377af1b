/*
 * Formats a trip duration, treated as minutes, as a value string and a separate unit label that
 * use the same 60 threshold. Values under 60 are shown as they are with the minute label. Values
 * of 60 and above become hours:minutes with the hour label. A null duration gives empty strings
 * from both methods.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.strings.StringManager
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import java.text.DecimalFormat

class TripDurationFormatterImpl(private val stringManager: StringManager) : DurationTimeProvider {
    override fun formatDurationUnit(duration: Long?): String {
        return duration?.let {
            // Negative values also fall below 60 and take this branch.
            if (duration < 60L) {
                stringManager.getString(ResourceIds.widget_trips_min)
            } else {
                stringManager.getString(ResourceIds.widget_trips_hour)
            }
        } ?: ""
    }

    override fun formatDuration(duration: Long?): String {
        return duration?.let {
            val durationName = it.toString()
            if (it < 60L) {
                durationName
            } else {
                // 125 leaves a remainder of 5, which is padded to "05", giving "2:05"; 120 leaves
                // 0 and gives "2:00".
                val minutes = it % 60L
                if (minutes == 0L) {
                    "${it / 60L}:00"
                } else {
                    val minuteFormatter = DecimalFormat("00")
                    val formattedMinutes = minuteFormatter.format(minutes)
                    "${it / 60}:$formattedMinutes"
                }
            }
        } ?: ""
    }
}
