/*
 * Sends log lines to Logcat under the DebugMonitor tag and appends them, with a timestamp, to the
 * file whose path AppConfigDataCache holds. logMessage and logError both end in writeLogFile.
 * writeLogFile writes nothing unless that path already names an existing regular file. It empties
 * the file once it passes the size cap, then appends a single line.
 */
package app.device2

import android.util.Log
import app.widget.errorcache.AppConfigDataCache
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileLogger(private val appConfigDataCache: AppConfigDataCache) : Logger2 {

    override fun logMessage(content: String) {
        // Write log to LogCat
        logVerbose(content)

        // Write log to file
        writeLogFile(content)
    }

    private fun clearLargeLogFile(file: File) {
        if (file.length() > 15 * 1024 * 1024) {
            file.delete()
            file.createNewFile()
            // Logging this notice re-enters writeLogFile, but the file is now empty and passes the
            // size check, so the recursion stops after one line.
            logMessage(content = "WidgetLogger - Log file cleared because it was too large")
        }
    }

    fun logVerbose(message: String) {
        Log.v("DebugMonitor", message)
    }

    override fun logError(message: String, e: Throwable?) {
        if (e != null) {
            Log.e("DebugMonitor", message, e)
            writeLogFile("ERROR - $message - ${e.message} - ${e.stackTraceToString()}")
        } else {
            Log.e("DebugMonitor", message)
            writeLogFile("ERROR - $message")
        }
    }

    private fun writeLogFile(message: String) {
        val file = appConfigDataCache.widgetLogPath.let {
            val file = File(it)
            if (file.exists() && file.isFile) file else null
        } ?: return

        clearLargeLogFile(file)

        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())

        try {
            file.appendText("$timestamp - $message\n")
        } catch (e: IOException) {
            logVerbose("WidgetLogger - Error writing to file $e")
        }
    }
}
