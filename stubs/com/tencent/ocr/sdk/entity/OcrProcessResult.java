// Stand-in for the Tencent Cloud OCR SDK's per-recognition details; here only the picture taken,
// as Base64. The stand-in OcrSDKKit makes none.
package com.tencent.ocr.sdk.entity;

public class OcrProcessResult {
  private String imageBase64Str;

  public String getImageBase64Str() {
    return imageBase64Str;
  }
}
