/*
 * Answers the DateTimeHelper questions on Android: whether the first configured locale's language
 * is Chinese, and how a timestamp in milliseconds is formatted through the platform DateUtils.
 */
package app.device2

import android.content.Context
import android.os.LocaleList
import android.text.format.DateUtils

class AndroidLocaleInfo(private val context: Context) : DateTimeHelper {
    override fun isChineseLocale(): Boolean {
        val locales: LocaleList = context.getResources().getConfiguration().getLocales()
        return !locales.isEmpty && locales.get(0).language.equals("zh", ignoreCase = true)
    }

    override fun formatDate(context: Context, millis: Long, flags: Int): String {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME)
    }
}
