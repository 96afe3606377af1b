// Stand-in for the Tencent Map SDK's TencentMapInitializer: the SDK's privacy-consent switch.
package com.tencent.tencentmap.mapsdk.maps;

public final class TencentMapInitializer {
  private static boolean agreePrivacy;

  private TencentMapInitializer() {}

  public static void setAgreePrivacy(boolean agree) {
    agreePrivacy = agree;
  }
}
