// Stand-in for the Tencent Cloud OCR SDK's UI language setting.
package com.tencent.ocr.sdk.common;

public enum LanguageStyle {
  AUTO
}
