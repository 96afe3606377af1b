package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.ResourceIds
import localization.StringManager
import java.text.DecimalFormat

/**
 * This class contains the trip duration formats
 */
class TripDurationFormatter(private val stringManager: StringManager) : DurationTimeProvider {

    /**
     * Method returns the unit label for a duration given in minutes
     */
    override fun formatDurationUnit(time: Long?): String {
        return time?.let {
            // The input is minutes. Values below 60, including negative ones, get the minute
            // label, and 60 or more get the hour label. Null gives "".
            if (it < 60) {
                // in Minutes
                stringManager.getString(ResourceIds.widget_trips_min)
            } else {
                // in Hours
                stringManager.getString(ResourceIds.widget_trips_hour)
            }
        } ?: ""
    }

    /**
     * Method returns formatted time in format h:mm, or plain minutes below one hour
     */
    override fun formatDuration(time: Long?): String {
        return time?.let {
            // timeMinute and minute hold the same value. For example, 125 gives hour 2 and minute
            // 5, formatted as "2:05". 120 gives "2:00".
            val timeMinute = it % 60L
            val hour = it / 60L
            val minute = it % 60L
            val decimalFormat = DecimalFormat("00")
            val timeMinuteMid = time.toString()

            // Below 60 the raw number is returned, so 45 gives "45" and -5 gives "-5".
            if (it >= 60) {

                return minute.let {
                    if (timeMinute == 0L) {
                        "$hour:" + "00"
                    } else {
                        "$hour:" + decimalFormat.format(minute)
                    }
                }
            } else {
                return timeMinuteMid
            }
        } ?: return ""
    }
}
