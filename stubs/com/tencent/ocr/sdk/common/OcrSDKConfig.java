// Stand-in for the Tencent Cloud OCR SDK's configuration and its builder. The settings concern the
// SDK's own camera screen, which the stand-in OcrSDKKit does not have, so none is kept.
package com.tencent.ocr.sdk.common;

public class OcrSDKConfig {
  private OcrSDKConfig() {}

  public static Builder newBuilder(String secretId, String secretKey, String token) {
    return new Builder();
  }

  public static class Builder {
    public Builder setOcrType(OcrType ocrType) {
      return this;
    }

    public Builder setLanguageStyle(LanguageStyle languageStyle) {
      return this;
    }

    public Builder setModeType(OcrModeType modeType) {
      return this;
    }

    public Builder setReflectWarn(boolean reflectWarn) {
      return this;
    }

    public Builder setAutoTimeout(int autoTimeout) {
      return this;
    }

    public Builder setReshootWarn(boolean reshootWarn) {
      return this;
    }

    public Builder setCopyWarn(boolean copyWarn) {
      return this;
    }

    public Builder setBorderCheckWarn(boolean borderCheckWarn) {
      return this;
    }

    public Builder setSupportOnlyAlbumMode(boolean supportOnlyAlbumMode) {
      return this;
    }

    public Builder setIsUseSystemClip(boolean useSystemClip) {
      return this;
    }

    public OcrSDKConfig build() {
      return new OcrSDKConfig();
    }
  }
}
