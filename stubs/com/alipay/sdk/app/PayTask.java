// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, alipaysdk-android): there is no Alipay
// app or cashier here, so every payment ends as one the user cancelled, unpaid (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Map;

public class PayTask {
  /** The SDK's answer for a payment the user left: nothing is paid. */
  public static final Map<String, String> CANCELLED =
      Map.of("resultStatus", "6001", "result", "", "memo", "用户取消");

  /** What payV2 answers. Only a test sets another answer here, and puts CANCELLED back after. */
  public static Map<String, String> answer = CANCELLED;

  public PayTask(Activity activity) {}

  public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
    return answer;
  }
}
