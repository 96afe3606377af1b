package com.torvatec.cn_video_edit_plugin.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import display.MatrixUtil;

/**
 * A sticker frame laid over the video. Its transform maps the content (content width by content
 * height, at first in this view's top-left corner) to where the sticker is: the content view is laid
 * out there, scaled and turned (radians). The children after the content view are its handles: the
 * first sits on the content's bottom-right corner, the second on its top-left corner.
 */
public abstract class BasePasterView extends ViewGroup {
  protected final Matrix transform = new Matrix();
  protected final MatrixUtil matrixUtil = new MatrixUtil();

  private boolean mirror;

  public BasePasterView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    matrixUtil.reset();
  }

  public abstract View getContentView();

  public abstract int getContentWidth();

  public abstract int getContentHeight();

  public abstract void setContentWidth(int contentWidth);

  public abstract void setContentHeight(int contentHeight);

  public boolean isMirror() {
    return mirror;
  }

  public void setMirror(boolean mirror) {
    this.mirror = mirror;
    requestLayout();
  }

  /** The sticker's centre in this view. */
  public float[] getCenter() {
    float[] center = {getContentWidth() / 2f, getContentHeight() / 2f};
    transform.mapPoints(center);
    return center;
  }

  /** Horizontal and vertical scale. */
  public float[] getScale() {
    matrixUtil.decompose(transform);
    return new float[] {matrixUtil.getScaleX(), matrixUtil.getScaleY()};
  }

  /** The sticker's rotation in radians. */
  @Override
  public float getRotation() {
    matrixUtil.decompose(transform);
    return matrixUtil.getRotation();
  }

  /**
   * The hit rects (left, top, right, bottom) of the content and of the two handles, then this
   * view's width and height.
   */
  public int[] getPositionArray() {
    int[] result = new int[14];
    Rect rect = new Rect();
    for (int i = 0; i < Math.min(getChildCount(), 3); i++) {
      getChildAt(i).getHitRect(rect);
      result[i * 4] = rect.left;
      result[i * 4 + 1] = rect.top;
      result[i * 4 + 2] = rect.right;
      result[i * 4 + 3] = rect.bottom;
    }
    result[12] = getWidth();
    result[13] = getHeight();
    return result;
  }

  /** Reads scale and rotation out of the transform into matrixUtil. */
  protected void updateTransform() {
    matrixUtil.decompose(transform);
  }

  public void moveBy(float dx, float dy) {
    transform.postTranslate(dx, dy);
    requestLayout();
  }

  public void scaleBy(float sx, float sy) {
    float[] center = getCenter();
    transform.postScale(sx, sy, center[0], center[1]);
    requestLayout();
  }

  /** Rotates by angle radians about the point (offsetX, offsetY) from this view's centre. */
  public void rotateBy(float angle, float offsetX, float offsetY) {
    transform.postRotate(
        (float) Math.toDegrees(angle), getWidth() / 2f + offsetX, getHeight() / 2f + offsetY);
    requestLayout();
  }

  /** Turns the sticker about its centre to rotation radians. */
  public void setRotationTo(float rotation) {
    float[] center = getCenter();
    transform.postRotate((float) Math.toDegrees(rotation - getRotation()), center[0], center[1]);
    requestLayout();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    updateTransform();
    View content = getContentView();
    float[] center = getCenter();
    float cx = center[0];
    float cy = center[1];
    float halfWidth = content.getMeasuredWidth() / 2f;
    float halfHeight = content.getMeasuredHeight() / 2f;
    layoutCentred(content, cx, cy);
    content.setRotation(matrixUtil.getRotationDegrees());
    content.setScaleX(mirror ? -1f : 1f);
    float[][] corners = {{halfWidth, halfHeight}, {-halfWidth, -halfHeight}};
    double angle = matrixUtil.getRotation();
    int corner = 0;
    for (int i = 0; i < getChildCount() && corner < corners.length; i++) {
      View child = getChildAt(i);
      if (child == content) {
        continue;
      }
      // The corner turns with the content about its centre.
      float x = corners[corner][0];
      float y = corners[corner][1];
      corner++;
      layoutCentred(
          child,
          cx + (float) (x * Math.cos(angle) - y * Math.sin(angle)),
          cy + (float) (x * Math.sin(angle) + y * Math.cos(angle)));
    }
  }

  private static void layoutCentred(View child, float x, float y) {
    int left = (int) (x - child.getMeasuredWidth() / 2f);
    int top = (int) (y - child.getMeasuredHeight() / 2f);
    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
  }
}
