/*
 * Declares the locale check and millisecond date formatting, taking caller-supplied flags.
 */
package app.device2

import android.content.Context

interface DateTimeHelper {
    fun isChineseLocale(): Boolean
    fun formatDate(context: Context, millis: Long, flags: Int): String
}
