/*
 * Thin static helpers over android.util.Log. Each level method forwards its tag and message to
 * printLog, which writes one entry at the given priority. The stack-trace variant appends the
 * throwable's full trace to the message first.
 */
package util.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LogUtil {
    public static void logDebug(String tag, String message) {
        printLog(Log.DEBUG, tag, message);
    }

    public static void logError(String tag, String message) {
        printLog(Log.ERROR, tag, message);
    }

    /**
     * Renders the trace into a string, then logs the message, a newline and that trace as one
     * ERROR entry. A null th throws NullPointerException.
     */
    public static void logErrorWithStack(String tag, String message, Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        printWriter.flush();
        String stackTrace = stringWriter.toString();
        StringBuilder fullMessage = new StringBuilder();
        fullMessage.append(message);
        fullMessage.append('\n');
        fullMessage.append(stackTrace);
        printLog(Log.ERROR, tag, fullMessage.toString());
    }

    public static void logInfo(String tag, String message) {
        printLog(Log.INFO, tag, message);
    }

    public static void logWarning(String tag, String message) {
        printLog(Log.WARN, tag, message);
    }

    /**
     * Returns the message it was given, so a caller can log it and reuse it in one expression.
     */
    public static String printLog(int logLevel, String tag, String message) {
        Log.println(logLevel, tag, message);
        return message;
    }
}
