package util;

import android.util.Log;

/**
 * Log calls of the Dynatrace instrumentation (root detection, HTTP monitoring, user actions,
 * enrichment): each call names its own tag and goes to android.util.Log.
 */
public final class DtxLog {

    private DtxLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    /**
     * The URL cut before its query or fragment, so that parameter values stay out of what is
     * recorded. For example "https://h/p?token=x#f" gives "https://h/p"; null stays null.
     */
    public static String sanitize(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
