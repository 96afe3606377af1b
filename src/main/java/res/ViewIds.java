package res;

import com.fenmetix.R;

/** View ids of the Kuwo login page's status bar helpers. */
public final class ViewIds {
  public static final int statusbarutil_fake_status_bar_view = R.id.statusbarutil_fake_status_bar_view;
  public static final int statusbarutil_translucent_view = R.id.statusbarutil_translucent_view;

  private ViewIds() {}
}
