// Stand-in for the Tencent Cloud OCR SDK's capture modes (those the app asks for).
package com.tencent.ocr.sdk.common;

public enum OcrModeType {
  OCR_DETECT_MANUAL,
  OCR_DETECT_AUTO_MANUAL
}
