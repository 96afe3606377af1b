package res;

import com.fenmetix.R;

/** Colours of the Tencent map: the location dot's fill and stroke, the cluster arrow. */
public final class ColorResources {
  public static final int color_409CC6F5 = R.color.color_409CC6F5;
  public static final int color_FFFFFFFF = R.color.color_FFFFFFFF;
  public static final int color_058a00 = R.color.color_058a00;

  private ColorResources() {}
}
