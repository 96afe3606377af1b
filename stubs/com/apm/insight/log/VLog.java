// Stand-in for the APMPlus ALog (VLog) SDK: with no log upload behind it, entries go to logcat once
// init has run.
package com.apm.insight.log;

import android.content.Context;
import android.util.Log;

public final class VLog {
  private static volatile boolean initialized;

  private VLog() {}

  public static void init(Context context, int maxDirSizeMb) {
    initialized = true;
  }

  public static void d(String tag, String message) {
    if (initialized) {
      Log.d(tag, message);
    }
  }

  public static void i(String tag, String message) {
    if (initialized) {
      Log.i(tag, message);
    }
  }

  public static void w(String tag, String message) {
    if (initialized) {
      Log.w(tag, message);
    }
  }

  public static void e(String tag, String message) {
    if (initialized) {
      Log.e(tag, message);
    }
  }
}
