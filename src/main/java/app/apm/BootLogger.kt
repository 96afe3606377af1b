/*
 * Mirrors debug and error log calls to logcat and, when logging is on in a debug or profile build,
 * also appends them with a timestamp to a per-process text file. application must be set before
 * anything is written to the file; until then only logcat receives entries.
 */
package app.apm

import android.app.Application
import android.util.Log
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object BootLogger {
    /**
     * Built on the first write under externalFilesDir/nativeBoot, with dots turned to dashes and
     * colons to underscores, so process "a.b:c" writes to "a-b_c.txt". Parent folders and the file
     * are created if they are absent.
     */
    val logFile: File by lazy {
        val processName = Application.getProcessName()
        val fileName = processName.replace(".", "-").replace(":", "_")
        val path: String
        path = application.getExternalFilesDir("")!!.absolutePath + "/nativeBoot/" + fileName + ".txt"
        val boot = File(path)
        val parentFile = boot.parentFile!!
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        if (!boot.exists()) {
            boot.createNewFile()
        }
        boot
    }

    fun logDebug(tag: String, msg: String, tr: Throwable? = null): Int {
        writeLogEntry(tag, msg, tr)
        // Returns logcat's result, which the file output does not affect.
        return if (tr == null) Log.d(tag, msg) else Log.d(tag, msg, tr)
    }

    fun logError(tag: String, msg: String, tr: Throwable? = null): Int {
        writeLogEntry(tag, msg, tr)
        return if (tr == null) Log.e(tag, msg) else Log.e(tag, msg, tr)
    }

    fun writeLogEntry(tag: String, msg: String, tr: Throwable? = null) {
        if (BuildFlags.isLogEnabled() && (BuildFlags.isDebug() || BuildFlags.isProfile())) {
            if (this@BootLogger::application.isInitialized) {
                // Serializes appends so that entries from concurrent threads don't interleave in
                // the file.
                synchronized(this@BootLogger) {
                    val text = if (tr == null) {
                        "${timestampFormatter.format(LocalDateTime.now())} - " +
                                "[$tag] - " +
                                "$msg\n"
                    } else {
                        "${timestampFormatter.format(LocalDateTime.now())} - " +
                                "[$tag] - " +
                                "$msg\n" +
                                "\t[Throwable]: ${Log.getStackTraceString(tr)}\n"
                    }
                    logFile.appendText(text)
                }
            }
        }
    }

    private val timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")

    lateinit var application: Application
}
