// Stand-in for the Aliyun short-video SDK's AliyunCropCreator.
package com.aliyun.svideosdk.crop.impl;

import android.content.Context;
import com.aliyun.svideosdk.crop.AliyunICrop;

public final class AliyunCropCreator {
  private AliyunCropCreator() {}

  public static AliyunICrop createCropInstance(Context context) {
    return new AliyunICrop();
  }
}
