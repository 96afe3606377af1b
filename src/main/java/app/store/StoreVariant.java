/*
 * Works out store-variant flags by matching a fixed flavor string against substrings and prefixes,
 * and process flags from the running process name. Each flag sits in a Kotlin Lazy, so its test
 * runs once on first read and the cached Boolean is returned after that. The instance getters
 * unbox those values. The string checks are case-sensitive because ignoreCase is false.
 */
package app.store;

import android.app.Application;

import kotlin.LazyKt;
import kotlin.text.StringsKt;

import kotlin.Lazy;

public final class StoreVariant {

  public static final StoreVariant instance = new StoreVariant();

  /**
   * Lazy.getValue returns Object, so each getter casts to Boolean and unboxes it; lazy() is
   * synchronized by default, so racing first reads compute the value once.
   */
  public static final Lazy china = LazyKt.lazy(StoreVariant::isChina);
  public static final Lazy hongKong = LazyKt.lazy(StoreVariant::isHongKong);
  public static final Lazy northAmerica = LazyKt.lazy(StoreVariant::isNorthAmerica);
  public static final Lazy mini = LazyKt.lazy(StoreVariant::isMini);
  public static final Lazy development = LazyKt.lazy(StoreVariant::isDevelopment);
  public static final Lazy universalChina = LazyKt.lazy(StoreVariant::isUniversalChina);
  public static final Lazy universalRow = LazyKt.lazy(StoreVariant::isUniversalRow);
  public static final Lazy subprocess = LazyKt.lazy(StoreVariant::isSubprocess);
  public static final Lazy approovProcess = LazyKt.lazy(StoreVariant::isApproovProcess);

  private StoreVariant() {}

  public boolean getChina() {
    return (Boolean) china.getValue();
  }
  public boolean getHongKong() {
    return (Boolean) hongKong.getValue();
  }
  public boolean getMini() {
    return (Boolean) mini.getValue();
  }

  public boolean getDevelopment() {
    return (Boolean) development.getValue();
  }

  public boolean getUniversalChina() {
    return (Boolean) universalChina.getValue();
  }

  public boolean getSubprocess() {
    return (Boolean) subprocess.getValue();
  }

  public boolean getApproovProcess() {
    return (Boolean) approovProcess.getValue();
  }

  public static final boolean isChina() {
    // This is a substring match anywhere in the flavor, so "examplechinaappstore" gives true.
    return StringsKt.contains("examplechinaappstore", "china", false);
  }

  public static final boolean isHongKong() {
    return StringsKt.contains("examplechinaappstore", "hongkong", false);
  }

  public static final boolean isNorthAmerica() {
    return StringsKt.contains("examplechinaappstore", "northamerica", false);
  }

  public static final boolean isMini() {
    return StringsKt.contains("examplechinaappstore", "mini", false);
  }

  /**
   * True when the flavor ends with one of the two suffixes or starts with one of the two prefixes;
   * for "examplechinaappstore" all four tests fail, so the result is false.
   */
  public static final boolean isDevelopment() {
    return
        StringsKt.endsWith("examplechinaappstore", "development", false) ||
        StringsKt.endsWith("examplechinaappstore", "integration", false) ||
        StringsKt.startsWith("examplechinaappstore", "universal", false) ||
        StringsKt.startsWith("examplechinaappstore", "miniuniversal", false);
  }

  public static final boolean isUniversalChina() {
    // These are prefix tests, so a flavor that has "universalchina" only in its middle does not
    // count; this flavor gives false.
    return StringsKt.startsWith("examplechinaappstore", "universalchina", false) ||
        StringsKt.startsWith("examplechinaappstore", "miniuniversal", false);
  }

  public static final boolean isUniversalRow() {
    return StringsKt.contains("examplechinaappstore", "universalrow", false);
  }

  public static final boolean isSubprocess() {
    // Android names a secondary process "package:suffix", so a colon marks a non-main process. A
    // null name becomes "" and reads as false.
    String processName = Application.getProcessName();
    if (processName == null) {
      processName = "";
    }

    return StringsKt.contains(processName, ":", false);
  }

  public static final boolean isApproovProcess() {
    String processName = Application.getProcessName();
    if (processName == null) {
      processName = "";
    }

    // True only in a process whose name contains this exact suffix; a null name gives false.
    return StringsKt.contains(processName, ":com.ralrarex.approovsdk", false);
  }
}
