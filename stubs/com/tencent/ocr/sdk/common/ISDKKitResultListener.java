// Stand-in for the Tencent Cloud OCR SDK's listener for a recognition answered as the cloud's JSON.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

public interface ISDKKitResultListener {
  void onProcessSucceed(String response, OcrProcessResult processResult);

  void onProcessFailed(String errorCode, String message, OcrProcessResult processResult);
}
