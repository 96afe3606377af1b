// Stand-in for the Aliyun short-video SDK's AliyunPasterControllerCompoundCaption: a text caption.
// Its box is 200 by 80 px times its scale, centred on its position (the display centre at first).
package com.aliyun.svideosdk.editor.impl;

import android.graphics.PointF;
import android.graphics.RectF;
import com.aliyun.svideosdk.common.AliyunColor;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.AliyunIPasterController;

public class AliyunPasterControllerCompoundCaption implements AliyunIPasterController {
  private static final float BOX_WIDTH = 200f;
  private static final float BOX_HEIGHT = 80f;

  private String text;
  private Source fontPath;
  private AliyunColor color = new AliyunColor(255, 255, 255, 255);
  private PointF position;
  private float rotate;
  private float scale = 1f;

  public AliyunPasterControllerCompoundCaption(String text, Source fontPath, PointF position) {
    this.text = text;
    this.fontPath = fontPath;
    this.position = position;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Source getFontPath() {
    return fontPath;
  }

  public void setFontPath(Source fontPath) {
    this.fontPath = fontPath;
  }

  public AliyunColor getColor() {
    return color;
  }

  public void setColor(AliyunColor color) {
    this.color = color;
  }

  public PointF getPosition() {
    return position;
  }

  public void setPosition(PointF position) {
    this.position = position;
  }

  public float getRotate() {
    return rotate;
  }

  public void setRotate(float rotate) {
    this.rotate = rotate;
  }

  public float getScale() {
    return scale;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public RectF getSize() {
    float halfWidth = BOX_WIDTH * scale / 2;
    float halfHeight = BOX_HEIGHT * scale / 2;
    return new RectF(
        position.x - halfWidth, position.y - halfHeight, position.x + halfWidth, position.y + halfHeight);
  }

  /**
   * Returns 0 without drawing anything, whereas the SDK's caption controller commits its edits to
   * the video here.
   */
  public int apply() {
    return 0;
  }
}
