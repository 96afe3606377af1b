/*
 * Static wrappers over android.util.Log that prefix every tag with "DKF.SDK."; debug, warn and
 * error always log, while verbose logs only when the process-wide enabled flag is true.
 */
package evreza.client;

import android.util.Log;

/**
 * Log打印类，verbose日志需打开开关
 */
public abstract class DkfLog {
    public static boolean enabled = false; // 是否输出verbose日志

    public static void debug(String tag, String content) {
        Log.d("DKF.SDK." + tag, content);
    }

    public static void error(String tag, String content) {
        Log.e("DKF.SDK." + tag, content);
    }

    public static void verbose(String tag, String content) {
        if (enabled) {
            Log.v("DKF.SDK." + tag, content);
        }
    }

    public static void warn(String tag, String content) {
        Log.w("DKF.SDK." + tag, content);
    }
}
