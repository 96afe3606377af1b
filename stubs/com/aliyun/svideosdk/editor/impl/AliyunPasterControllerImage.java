// Stand-in for the Aliyun short-video SDK's AliyunPasterControllerImage: a still-image sticker, its
// time range, size, centre and rotation.
package com.aliyun.svideosdk.editor.impl;

import android.graphics.PointF;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.AliyunIPasterController;
import java.util.concurrent.TimeUnit;

public class AliyunPasterControllerImage implements AliyunIPasterController {
  private final Source source;
  private long startTimeMs;
  private long durationMs;
  private float width;
  private float height;
  private PointF position = new PointF();
  private float rotate;

  public AliyunPasterControllerImage(Source source) {
    this.source = source;
  }

  public void setStartTime(long time, TimeUnit unit) {
    startTimeMs = unit.toMillis(time);
  }

  public void setDuration(long time, TimeUnit unit) {
    durationMs = unit.toMillis(time);
  }

  public void setSize(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  public PointF getPosition() {
    return position;
  }

  public void setPosition(PointF position) {
    this.position = position;
  }

  public void setRotate(float rotate) {
    this.rotate = rotate;
  }

  /**
   * Returns 0 without drawing anything, whereas the SDK's image controller commits the sticker to
   * the video here.
   */
  public int apply() {
    return 0;
  }
}
