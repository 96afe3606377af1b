// Stand-in for the Aliyun short-video SDK's AnimPlayerView, which plays an animated sticker into a
// TextureView; the stand-in plays nothing.
package com.aliyun.svideosdk.editor.pplayer;

import android.view.TextureView;

public class AnimPlayerView {
  private final TextureView textureView;

  public AnimPlayerView(TextureView textureView) {
    this.textureView = textureView;
  }
}
