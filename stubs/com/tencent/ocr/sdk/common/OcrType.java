// Stand-in for the Tencent Cloud OCR SDK's recognition types (those the app asks for).
package com.tencent.ocr.sdk.common;

public enum OcrType {
  BankCardOCR,
  IDCardOCR_FRONT,
  IDCardOCR_BACK,
  VinOCR
}
