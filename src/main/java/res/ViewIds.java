package res;

import com.fenmetix.R;

/** View ids in the Tencent map's layouts (LayoutIds) and of the Kuwo login page's status bar helpers. */
public final class ViewIds {
  public static final int custom_info_window_title = R.id.custom_info_window_title;
  public static final int tv = R.id.tv;
  public static final int ll_cluster_point = R.id.ll_cluster_point;
  public static final int iv = R.id.iv;
  public static final int iv_arrow = R.id.iv_arrow;
  public static final int info_window = R.id.info_window;
  public static final int statusbarutil_fake_status_bar_view = R.id.statusbarutil_fake_status_bar_view;
  public static final int statusbarutil_translucent_view = R.id.statusbarutil_translucent_view;

  private ViewIds() {}
}
