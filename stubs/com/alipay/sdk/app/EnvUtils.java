// Stand-in for the Alipay SDK's EnvUtils (com.alipay.sdk.app): chooses between Alipay's sandbox
// and production servers, which are not here, so the choice changes nothing.
package com.alipay.sdk.app;

public class EnvUtils {
  public enum EnvEnum {
    ONLINE,
    SANDBOX
  }

  /** The SDK's setEnv, under the name the app calls it by. */
  public static void d(EnvEnum env) {}
}
