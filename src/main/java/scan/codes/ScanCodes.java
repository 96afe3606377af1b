package scan.codes;

import java.util.List;

import kotlin.collections.p_2;

/**
 * Static lists shared by every caller. The getters return these same objects and never copy them.
 */
public final class ScanCodes {
  public final List getScanTypes() {
    return scanTypes;
  }

  public final List getAllowedCodes() {
    return allowedCodes;
  }

  public static final ScanCodes instance = new ScanCodes();
  public static final List scanTypes = p_2.p(
      new String[] {
          "vinScan",
          "idScan",
      }
  );
  public static final List allowedCodes = p_2.p(
      new Integer[] {
          1000,
          1001,
          1003,
          1004,
          1005,
      }
  );
}
