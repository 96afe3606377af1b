package app.store;

import android.app.Application;

import kotlin.a_2;
import kotlin.text.b0_2;
import kotlin.text.e0_2;

import lazy.Lazy;

/**
 * Single shared holder of store-variant and process flags; the constructor is private, so use
 * instance.
 */
public final class StoreVariant {

  public static final StoreVariant instance = new StoreVariant();

  /**
   * Each flag wraps the matching static check below; northAmerica and universalRow have no getter
   * and are read through the field.
   */
  public static final Lazy china = a_2.a(StoreVariant::isChina);
  public static final Lazy hongKong = a_2.a(StoreVariant::isHongKong);
  public static final Lazy northAmerica = a_2.a(StoreVariant::isNorthAmerica);
  public static final Lazy mini = a_2.a(StoreVariant::isMini);
  public static final Lazy development = a_2.a(StoreVariant::isDevelopment);
  public static final Lazy universalChina = a_2.a(StoreVariant::isUniversalChina);
  public static final Lazy universalRow = a_2.a(StoreVariant::isUniversalRow);
  public static final Lazy subprocess = a_2.a(StoreVariant::isSubprocess);
  public static final Lazy approovProcess = a_2.a(StoreVariant::isApproovProcess);

  private StoreVariant() {}

  /**
   * The cast unboxes the Lazy value, so a null or non-Boolean value would throw here.
   */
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
    return e0_2.a0("examplechinaappstore", "china", false, 2, null);
  }

  public static final boolean isHongKong() {
    return e0_2.a0("examplechinaappstore", "hongkong", false, 2, null);
  }

  public static final boolean isNorthAmerica() {
    return e0_2.a0("examplechinaappstore", "northamerica", false, 2, null);
  }

  public static final boolean isMini() {
    return e0_2.a0("examplechinaappstore", "mini", false, 2, null);
  }

  public static final boolean isDevelopment() {
    return
        b0_2.G("examplechinaappstore", "development", false, 2, null) ||
        b0_2.G("examplechinaappstore", "integration", false, 2, null) ||
        b0_2.U("examplechinaappstore", "universal", false, 2, null) ||
        b0_2.U("examplechinaappstore", "miniuniversal", false, 2, null);
  }

  public static final boolean isUniversalChina() {
    return b0_2.U("examplechinaappstore", "universalchina", false, 2, null) ||
        b0_2.U("examplechinaappstore", "miniuniversal", false, 2, null);
  }

  public static final boolean isUniversalRow() {
    return e0_2.a0("examplechinaappstore", "universalrow", false, 2, null);
  }

  public static final boolean isSubprocess() {
    String processName = Application.getProcessName();
    // A null process name becomes an empty string, so the check below never receives null.
    if (processName == null) {
      processName = "";
    }

    // Android names a secondary process declared with a leading colon as the package name, a
    // colon, then that suffix.
    return e0_2.a0(processName, ":", false, 2, null);
  }

  public static final boolean isApproovProcess() {
    String processName = Application.getProcessName();
    if (processName == null) {
      processName = "";
    }

    // Same null handling as isSubprocess, checked against one specific secondary process name.
    return e0_2.a0(processName, ":com.ralrarex.approovsdk", false, 2, null);
  }
}
