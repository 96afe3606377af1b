/*
 * Exposes the MaterialProgressBar styleable array from the app's R class, along with the attribute
 * indices for stroke width, progress tint and secondary progress tint.
 */
package res;

import com.fenmetix.R;

/** The styleable attributes of CircleProgressView (values/attrs_files.xml). */
public final class Styleable {
  /**
   * The indices below are only meaningful in a TypedArray obtained with this array.
   */
  public static final int[] MaterialProgressBar = R.styleable.MaterialProgressBar;
  public static final int MaterialProgressBar_mpb_stroke_width =
      R.styleable.MaterialProgressBar_mpb_stroke_width;
  public static final int MaterialProgressBar_mpb_progressTint =
      R.styleable.MaterialProgressBar_mpb_progressTint;
  public static final int MaterialProgressBar_mpb_secondaryProgressTint =
      R.styleable.MaterialProgressBar_mpb_secondaryProgressTint;

  private Styleable() {}
}
