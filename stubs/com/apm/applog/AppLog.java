// Stand-in for the APMPlus SDK's AppLog identifier switches; nothing is collected in this build.
package com.apm.applog;

public final class AppLog {
  private AppLog() {}

  public static void setOAIdEnabled(boolean enabled) {}

  public static void setAndroidIdEnabled(boolean enabled) {}

  public static void setGAIdEnabled(boolean enabled) {}
}
