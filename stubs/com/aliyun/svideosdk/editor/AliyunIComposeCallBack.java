// Stand-in for the Aliyun short-video SDK's AliyunIComposeCallBack.
package com.aliyun.svideosdk.editor;

public interface AliyunIComposeCallBack {
  void onComposeCompleted();

  void onComposeError(int errorCode);

  void onComposeProgress(int progress);
}
