package res;

import com.fenmetix.R;

/** The styleable attributes of the map's BlackInvertTriangle (values/attrs_maps.xml). */
public final class BlackInvertTriangleStyleable {
  public static final int[] BlackInvertTriangle = R.styleable.BlackInvertTriangle;
  public static final int BlackInvertTriangle_triangle_color =
      R.styleable.BlackInvertTriangle_triangle_color;

  private BlackInvertTriangleStyleable() {}
}
