// Stand-in for the Aliyun short-video SDK's paster manager: the editor's stickers and captions, in
// the order they were added. findControllerAtPoint hit-tests their boxes, topmost first.
package com.aliyun.svideosdk.editor;

import android.graphics.PointF;
import android.graphics.RectF;
import com.aliyun.svideosdk.common.struct.effect.EffectPaster;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption;
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AliyunPasterManager {
  private final List<AliyunIPasterController> controllers = new ArrayList<>();
  private int displayWidth;
  private int displayHeight;

  public void setDisplaySize(int width, int height) {
    displayWidth = width;
    displayHeight = height;
  }

  /**
   * startTime, duration and unit are ignored, so the paster gets no time range here, whereas the
   * SDK's manager shows it only over that range.
   */
  public AliyunPasterController addPasterWithStartTime(
      Source source, long startTime, long duration, TimeUnit unit) {
    AliyunPasterController controller = new AliyunPasterController(this, source);
    controllers.add(controller);
    return controller;
  }

  public AliyunPasterControllerImage addImage(Source source) {
    AliyunPasterControllerImage controller = new AliyunPasterControllerImage(source);
    controllers.add(controller);
    return controller;
  }

  public AliyunPasterControllerCompoundCaption addCaptionWithStartTime(
      String text, Source bubble, Source font, long startTime, long duration, TimeUnit unit) {
    AliyunPasterControllerCompoundCaption controller =
        new AliyunPasterControllerCompoundCaption(
            text, font, new PointF(displayWidth / 2f, displayHeight / 2f));
    controllers.add(controller);
    return controller;
  }

  public void remove(AliyunIPasterController controller) {
    controllers.remove(controller);
  }

  public AliyunIPasterController findControllerAtPoint(PointF point, long time) {
    for (int i = controllers.size() - 1; i >= 0; i--) {
      AliyunIPasterController controller = controllers.get(i);
      if (bounds(controller).contains(point.x, point.y)) {
        return controller;
      }
    }
    return null;
  }

  private static RectF bounds(AliyunIPasterController controller) {
    if (controller instanceof AliyunPasterControllerCompoundCaption) {
      return ((AliyunPasterControllerCompoundCaption) controller).getSize();
    }
    if (controller instanceof AliyunPasterControllerImage) {
      AliyunPasterControllerImage image = (AliyunPasterControllerImage) controller;
      return box(image.getPosition().x, image.getPosition().y, image.getWidth(), image.getHeight());
    }
    EffectPaster paster = (EffectPaster) ((AliyunPasterController) controller).getEffect();
    return box(paster.x, paster.y, paster.displayWidth, paster.displayHeight);
  }

  private static RectF box(float centerX, float centerY, float width, float height) {
    return new RectF(
        centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
  }
}
