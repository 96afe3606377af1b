// Stand-in for the Aliyun short-video SDK's AliyunImportCreator.
package com.aliyun.svideosdk.importer.impl;

import android.content.Context;
import com.aliyun.svideosdk.importer.AliyunIImport;

public final class AliyunImportCreator {
  private AliyunImportCreator() {}

  public static AliyunIImport getImportInstance(Context context) {
    return new AliyunIImport(context);
  }
}
