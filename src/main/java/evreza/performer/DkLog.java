package evreza.performer;

import android.util.Log;

/**
 * Every message uses the EvreZaSdk log tag, with the given tag in brackets at its start.
 */
public abstract class DkLog {
    public static void logInfo(String tag, String msg) {
        Log.i("EvreZaSdk", "[" + tag + "] " + msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d("EvreZaSdk", "[" + tag + "] " + msg);
    }

    public static void logError(String tag, String msg) {
        Log.e("EvreZaSdk", "[" + tag + "] " + msg);
    }
}
