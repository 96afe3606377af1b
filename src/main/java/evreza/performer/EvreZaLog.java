package evreza.performer;

import android.util.Log;

/**
 * All messages share one logcat tag, with the component in brackets, e.g. "[TypeUtils] null
 * param".
 */
public abstract class EvreZaLog {
    public static void debug(String str, String str2) {
        Log.d("EvreZaSdk", "[" + str + "] " + str2);
    }

    public static void info(String str, String str2) {
        Log.i("EvreZaSdk", "[" + str + "] " + str2);
    }

    public static void error(String str, String str2) {
        Log.e("EvreZaSdk", "[" + str + "] " + str2);
    }
}
