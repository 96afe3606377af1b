package res;

import com.fenmetix.R;

/** Layouts of the Tencent map: the marker info window, the cluster point, the track-end marker. */
public final class LayoutIds {
  public static final int layout_custom_info_window = R.layout.layout_custom_info_window;
  public static final int cluster_point_layout = R.layout.cluster_point_layout;
  public static final int track_playback_after_marker_layout_with_shadow =
      R.layout.track_playback_after_marker_layout_with_shadow;

  private LayoutIds() {}
}
