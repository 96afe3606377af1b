/*
 * Holds fixed lookup lists: two scan type names and five integer codes. The lists are shared
 * statically and exposed through getters on a single instance.
 */
package scan.codes;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScanCodes {
  public final List getScanTypes() {
    return scanTypes;
  }

  public final List getAllowedCodes() {
    return allowedCodes;
  }

  /**
   * The getters are instance methods, so callers reach the static lists through this object. Both
   * lists keep the order written below.
   */
  public static final ScanCodes instance = new ScanCodes();
  public static final List scanTypes = CollectionsKt.listOf(
      new String[] {
          "vinScan",
          "idScan",
      }
  );
  public static final List allowedCodes = CollectionsKt.listOf(
      new Integer[] {
          1000,
          1001,
          1003,
          1004,
          1005,
      }
  );
}
