// Stand-in for the Tencent Cloud OCR SDK's VIN recognition result. The stand-in OcrSDKKit makes
// none.
package com.tencent.ocr.sdk.entity;

public class VinOcrResult {
  private String vin;

  public String getVin() {
    return vin;
  }
}
