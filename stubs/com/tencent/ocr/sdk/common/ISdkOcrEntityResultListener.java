// Stand-in for the Tencent Cloud OCR SDK's listener for a recognition parsed into an entity class.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

public interface ISdkOcrEntityResultListener<T> {
  void onProcessSucceed(T result, OcrProcessResult processResult);

  void onProcessFailed(String errorCode, String message, OcrProcessResult processResult);
}
