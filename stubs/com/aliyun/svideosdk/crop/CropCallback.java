// Stand-in for the Aliyun short-video SDK's CropCallback.
package com.aliyun.svideosdk.crop;

public interface CropCallback {
  void onProgress(int percent);

  void onError(int code);

  void onComplete(long duration);

  void onCancelComplete();
}
