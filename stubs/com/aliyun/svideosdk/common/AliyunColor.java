// Stand-in for the Aliyun short-video SDK's AliyunColor: an RGBA colour, channels 0-255.
package com.aliyun.svideosdk.common;

import android.graphics.Color;

public class AliyunColor {
  private final int r;
  private final int g;
  private final int b;
  private final int a;

  public AliyunColor(int r, int g, int b, int a) {
    this.r = r;
    this.g = g;
    this.b = b;
    this.a = a;
  }

  public int toArgb() {
    return Color.argb(a, r, g, b);
  }
}
