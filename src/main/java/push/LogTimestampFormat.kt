package push

import java.text.SimpleDateFormat
import java.util.Locale

/** The time stamp of each line of the push debug log (gtpush.log). */
object LogTimestampFormat {
    fun formatter(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
}
