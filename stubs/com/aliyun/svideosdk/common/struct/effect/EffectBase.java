// Stand-in for the Aliyun short-video SDK's EffectBase: an effect applied from a source file.
package com.aliyun.svideosdk.common.struct.effect;

import com.aliyun.svideosdk.common.struct.project.Source;

public class EffectBase {
  private final Source source;

  public EffectBase(Source source) {
    this.source = source;
  }

  public Source getSource() {
    return source;
  }
}
