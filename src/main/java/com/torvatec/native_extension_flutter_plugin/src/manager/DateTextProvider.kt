/*
 * Implements DateProvider by parsing UTC timestamp strings into Date objects and rendering them as
 * text. The text comes either from the system short date format or from DateTimeHelper with the
 * held Context. parseUtcDate is the shared parsing step for parseDate and formatDate.
 * getCurrentTime and getDate work from the current clock instead of an input string.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import app.device2.DateTimeHelper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTextProvider(
    val context: Context,
    val dateTimeHelper: DateTimeHelper
): DateProvider{

    override fun parseDate(dateString: String?): String {
        // The empty result only covers a null Date from parsing; malformed text makes
        // SimpleDateFormat.parse throw ParseException, which is not caught here.
        val parsedDate = parseUtcDate(dateString)?: return ""
        return DateFormat.getDateInstance(DateFormat.SHORT).format(parsedDate)
    }

    override fun formatDate(dateString: String?): String {
        val parsedDate = parseUtcDate(dateString)?: return ""

        // The parsed instant goes to the helper as epoch milliseconds, the same form
        // getCurrentTime passes.
        return dateTimeHelper.formatDate(context, parsedDate.time, 1)
    }

    override fun getCurrentTime(): String {
        val currentTime = Date().time
        return dateTimeHelper.formatDate(context, currentTime, 1)
    }

    // Empty input falls back to the current UTC time
    fun parseUtcDate(dateString: String?): Date? {
        var dateStringTmp = dateString
        val dottedFormat = SimpleDateFormat("", Locale.getDefault())
        dottedFormat.timeZone = TimeZone.getTimeZone("UTC")

        // The pattern needs a literal 'T' and 'Z' and reads fields as UTC, regardless of the
        // device time zone.
        val formatWithoutSeconds = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        formatWithoutSeconds.timeZone =  TimeZone.getTimeZone("UTC")

        dateStringTmp = if (dateStringTmp.isNullOrEmpty()){
            // The current time is written with the same pattern that parses it below, so the
            // fallback always parses back, with milliseconds dropped.
            formatWithoutSeconds.format(Date())
        } else {
            dateStringTmp
        }

        // Strings containing a dot use dottedFormat; all others must match the 'T'…'Z' pattern
        // exactly.
        return if (dateStringTmp.contains(".")){
            dottedFormat.parse(dateStringTmp)
        } else {
            formatWithoutSeconds.parse(dateStringTmp)
        }
    }

    override fun getDate(): String {
        // Chinese locales show only the abbreviated month; other locales add a two-digit year.
        return if (dateTimeHelper.isChineseLocale()) {
            val dateFormat = SimpleDateFormat("MMM", Locale.getDefault())
            dateFormat.format(Date())
        } else {
            val dateFormat = SimpleDateFormat("MMM yy", Locale.getDefault())
            dateFormat.format(Date())
        }
    }
}
