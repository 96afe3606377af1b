package resources;

/** View ids of the video editor's sticker overlay. */
public final class ResourceIds {
  public static final int sticker_border = R.id.sticker_border;
  public static final int sticker_controller_transform = R.id.sticker_controller_transform;
  public static final int sticker_controller_delete = R.id.sticker_controller_delete;

  private ResourceIds() {}
}
