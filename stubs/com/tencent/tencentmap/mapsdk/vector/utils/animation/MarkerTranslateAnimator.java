// Stand-in for the Tencent Map SDK's MarkerTranslateAnimator: moves a marker along a track of
// points over the given duration, reporting each point it reaches to the listener, with the number
// of the track's segments still ahead of the marker. An android ValueAnimator steps it, so its Animator listeners see start, end and cancel
// as with the SDK; nothing is drawn.
package com.tencent.tencentmap.mapsdk.vector.utils.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MarkerTranslateAnimator {
  private final ValueAnimator animator;

  public MarkerTranslateAnimator(
      Marker marker, long duration, LatLng[] points, boolean rotate, AnimationListener listener) {
    animator = ValueAnimator.ofInt(0, Math.max(0, points.length - 1));
    animator.setDuration(duration);
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          private int reached = -1;

          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            int index = (Integer) animation.getAnimatedValue();
            while (reached < index && points.length > 0) {
              reached++;
              marker.setPosition(points[reached]);
              if (listener != null) {
                listener.onAnimationProgress(points[reached], points.length - 1 - reached);
              }
            }
          }
        });
  }

  public void addAnimatorListener(Animator.AnimatorListener listener) {
    animator.addListener(listener);
  }

  public void startAnimation() {
    animator.start();
  }

  public void cancelAnimation() {
    animator.cancel();
  }

  public interface AnimationListener {
    void onAnimationProgress(LatLng position, int segmentsLeft);
  }
}
