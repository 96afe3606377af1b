// Stand-in for the Aliyun short-video SDK's EffectPaster: an animated sticker's placement, its
// centre (x, y) and its size on the display.
package com.aliyun.svideosdk.common.struct.effect;

import com.aliyun.svideosdk.common.struct.project.Source;

public class EffectPaster extends EffectBase {
  public float x;
  public float y;
  public int displayWidth;
  public int displayHeight;

  public EffectPaster(Source source) {
    super(source);
  }
}
