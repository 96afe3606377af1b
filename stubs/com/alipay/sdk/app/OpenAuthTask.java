// Stand-in for the Alipay SDK's OpenAuthTask (com.alipay.sdk.app): there is no Alipay app here to
// sign the agreement in, so each request calls back at once as one the user cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import java.util.Map;

public class OpenAuthTask {
  public static final int CANCELLED = 6001;

  public enum BizType {
    Deduct
  }

  public interface Callback {
    void onResult(int resultCode, String memo, Bundle bundle);
  }

  public OpenAuthTask(Activity activity) {}

  /** The SDK's execute, under the name the app calls it by. */
  public void f(
      String urlScheme,
      BizType bizType,
      Map<String, String> params,
      Callback callback,
      boolean isShowLoading) {
    callback.onResult(CANCELLED, "用户取消", new Bundle());
  }
}
