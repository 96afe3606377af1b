// Stand-in for the Aliyun short-video SDK's EditorCallBack.
package com.aliyun.svideosdk.editor;

public interface EditorCallBack {
  void onPlayProgress(long currentPlayTime, long currentStreamPlayTime);

  void onEnd(int code);

  void onDataReady();

  void onError(int code);

  int onCustomRender(int textureId, int width, int height, long duration);

  int onTextureRender(int textureId, int width, int height, long duration);
}
