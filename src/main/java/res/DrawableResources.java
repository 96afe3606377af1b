package res;

import com.fenmetix.R;

/** Drawables of the Tencent map: the location dot and the track-playback window's arrow. */
public final class DrawableResources {
  public static final int blue_dot = R.drawable.blue_dot;
  public static final int white_right_arrow_pic = R.drawable.white_right_arrow_pic;

  private DrawableResources() {}
}
