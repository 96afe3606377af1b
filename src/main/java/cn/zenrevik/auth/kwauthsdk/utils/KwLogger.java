/*
 * Gated logging: debug and error do nothing unless enabled is true. Otherwise they hand the level,
 * tag and message to a LogSink, which by default writes through android.util.Log.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

import android.util.Log;

public abstract class KwLogger {
    public static boolean enabled;
    public static LogSink sink;

    public static LogSink getSink() {
        // Creates the default sink on first use if none was assigned. It logs under the fixed tag
        // "KwLogger" and moves the caller's tag into the text, so tag "A" and message "b" become
        // "[A]====>b".
        if (sink == null) {
            sink = new LogSink() {
                @Override
                public void log(int level, String tag, String msg) {
                    Log.println(level, "KwLogger", KwLogger.tagMessage(tag, msg));
                }
            };
        }
        return sink;
    }

    public static String tagMessage(String tag, String msg) {
        return formatMessage(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled)
            getSink().log(Log.DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled)
            getSink().log(Log.ERROR, tag, msg);
    }

    public static String formatMessage(String tag, String message) {
        return "[" + tag + "]====>" + message;
    }
}
