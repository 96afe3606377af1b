// Stand-in for the Aliyun short-video SDK's AlivcSdkCore: the SDK's licence registration. There is
// no licence here, so registration always fails.
package com.aliyun.svideosdk;

import android.content.Context;

public final class AlivcSdkCore {
  private AlivcSdkCore() {}

  /** Always false: the stand-in holds no licence and grants none. */
  public static boolean register(Context context) {
    return false;
  }
}
