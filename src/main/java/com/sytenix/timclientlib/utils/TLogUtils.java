/*
 * Passes messages at four levels to android.util.Log. It drops all of them while the static switch
 * is off, and sends messages that have no tag under one static tag. Both statics are shared by the
 * whole process, so whichever setter ran last decides.
 */
package com.sytenix.timclientlib.utils;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log. Off until a Builder turns it on (TIMInitOption.debug); messages without a tag
 * go under the global tag.
 */
public class TLogUtils {

    /**
     * Read at each tagless call, so a changed tag applies only to messages logged afterwards.
     */
    private static String sGlobalTag = "TLogUtils";
    private static boolean sLogSwitch = false;

    public static void d(String msg) {
        if (sLogSwitch) {
            Log.d(sGlobalTag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogSwitch) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (sLogSwitch) {
            Log.i(sGlobalTag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogSwitch) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (sLogSwitch) {
            Log.w(sGlobalTag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogSwitch) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        if (sLogSwitch) {
            Log.e(sGlobalTag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogSwitch) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogSwitch) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Holds no state of its own: each setter writes the static at once, so nothing needs to be
     * built.
     */
    public static class Builder {

        public Builder setGlobalTag(String tag) {
            sGlobalTag = tag;
            return this;
        }

        /**
         * Ignores the context and only returns this, which keeps chained calls intact.
         */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }
    }
}
