/*
 * Thin wrappers over android.util.Log that write every message under one shared tag, with the
 * caller's tag in brackets, e.g. "[EvreZaPerformer] Bind failed".
 */
package evreza.performer;

import android.util.Log;

public abstract class EvreZaLog {
    public static void debug(String tag, String msg) {
        Log.d("EvreZaSdk", "[" + tag + "] " + msg);
    }

    public static void info(String tag, String msg) {
        Log.i("EvreZaSdk", "[" + tag + "] " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e("EvreZaSdk", "[" + tag + "] " + msg);
    }
}
