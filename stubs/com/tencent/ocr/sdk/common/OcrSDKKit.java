// Stand-in for the Tencent Cloud OCR SDK's entry point (com.tencent.ocr.sdk.common.OcrSDKKit). The
// SDK opens its own camera screen and sends the picture, signed with the federation token, to
// Tencent's OCR cloud. Neither that camera screen nor the cloud is here: every recognition this
// stand-in is asked for ends at once in the SDK's inner error, reported to the caller's listener.
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;

public class OcrSDKKit {
  private static final OcrSDKKit INSTANCE = new OcrSDKKit();
  private static final String INNER_ERROR = "OcrSdk.InnerOcrError";
  private static final String NO_SERVICE = "OCR service unavailable";

  private OcrSDKKit() {}

  public static OcrSDKKit getInstance() {
    return INSTANCE;
  }

  public void initWithConfig(Context context, OcrSDKConfig config) {}

  public void updateFederationToken(String secretId, String secretKey, String token) {}

  public <T> void startProcessOcrResultEntity(
      Activity activity,
      OcrType ocrType,
      CustomConfigUi configUi,
      Class<T> resultClass,
      ISdkOcrEntityResultListener<T> listener) {
    listener.onProcessFailed(INNER_ERROR, NO_SERVICE, null);
  }

  public void startProcessOcr(
      Activity activity, OcrType ocrType, CustomConfigUi configUi, ISDKKitResultListener listener) {
    listener.onProcessFailed(INNER_ERROR, NO_SERVICE, null);
  }
}
