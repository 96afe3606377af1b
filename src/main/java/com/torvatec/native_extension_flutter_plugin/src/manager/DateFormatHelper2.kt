/*
 * Parses UTC timestamp strings into Date values and renders them as short locale dates, relative
 * times or month labels. Every string-taking method runs its input through parseDate first, so a
 * null or empty input is read as the current moment. The formatting for relative and current time
 * is handed to DateTimeManagerHelper together with the Context.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import app.util.DateTimeManagerHelper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateFormatHelper2(
    val context: Context,
    val dateTimeManagerHelper: DateTimeManagerHelper
) : DateManager {
    /**
     * SHORT date style of the default locale drops the time of day and uses the device zone, not
     * UTC, so a late-evening UTC timestamp can show as the next day east of UTC.
     */
    override fun getFormattedDate(dateString: String?): String {
        return parseDate(dateString)?.let { d ->
            DateFormat.getDateInstance(DateFormat.SHORT).format(d)
        } ?: ""
    }

    /**
     * Passes epoch milliseconds with the same constant argument 1 that getCurrentTime uses, so
     * both render the same way.
     */
    override fun getRelativeTime(dateString: String?): String {
        return parseDate(dateString)?.let { d ->
            dateTimeManagerHelper.formatDateTime(context, d.time, 1)
        } ?: ""
    }

    override fun getCurrentTime(): String {
        return dateTimeManagerHelper.formatDateTime(
            context,
            Date().time,
            1
        )
    }

    // A missing date falls back to the current time
    fun parseDate(dateString: String?): Date? {
        // Formatters are built per call because SimpleDateFormat keeps mutable state and must not
        // be shared across threads.
        val formatWithMillis: DateFormat =
            SimpleDateFormat(
                "",
                Locale.getDefault())
                .apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
        val formatWithoutMillis: DateFormat =
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.getDefault())
                .apply {
                    // Without the UTC zone, the quoted 'Z' is only matched as literal text and the
                    // time would be read in the device zone.
                    timeZone = TimeZone.getTimeZone("UTC")
                }
        var dateString = dateString
        if (dateString == null || dateString.isEmpty()) {
            // Formatting now with the same pattern used below guarantees the fallback string
            // parses back.
            dateString = formatWithoutMillis.format(Date())
        }

        // A dot marks fractional seconds and picks the formatter; input matching neither pattern
        // makes parse throw ParseException, which is not caught here.
        return if (dateString.contains(".")) {
            formatWithMillis.parse(dateString)
        } else {
            formatWithoutMillis.parse(dateString)
        }
    }

    override fun getDate(): String {
        // Both patterns use the default locale and zone; the flag chooses between the month alone
        // and the month with a two-digit year.
        return if (dateTimeManagerHelper.useShortMonthFormat()) SimpleDateFormat(
            "MMM",
            Locale.getDefault()
        ).format(Date()) else SimpleDateFormat(
            "MMM yy",
            Locale.getDefault()
        ).format(Date())
    }
}
