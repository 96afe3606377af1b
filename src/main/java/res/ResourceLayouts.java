package res;

import com.fenmetix.R;

/** Layouts of the video editor's sticker overlay. */
public final class ResourceLayouts {
  public static final int sticker_dynamics_image_view = R.layout.sticker_dynamics_image_view;

  private ResourceLayouts() {}
}
