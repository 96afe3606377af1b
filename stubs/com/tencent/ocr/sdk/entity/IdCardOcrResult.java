// Stand-in for the Tencent Cloud OCR SDK's ID-card (front) recognition result, with the fields the
// app reads. The stand-in OcrSDKKit makes none.
package com.tencent.ocr.sdk.entity;

public class IdCardOcrResult {
  private String name;
  private String sex;
  private String nation;
  private String birth;
  private String address;
  private String idNum;
  private String authority;
  private String validDate;
  private String advancedInfo;
  private String requestId;

  public String getName() {
    return name;
  }

  public String getSex() {
    return sex;
  }

  public String getNation() {
    return nation;
  }

  public String getBirth() {
    return birth;
  }

  public String getAddress() {
    return address;
  }

  public String getIdNum() {
    return idNum;
  }

  public String getAuthority() {
    return authority;
  }

  public String getValidDate() {
    return validDate;
  }

  public String getAdvancedInfo() {
    return advancedInfo;
  }

  public String getRequestId() {
    return requestId;
  }
}
