/*
 * Gives the string resource ids for five notification channels, with one id string and one name
 * string per channel. R is not imported, so it resolves to the R class of package resources, and
 * every string named below must exist there for this to compile.
 */
package resources;

/** String ids of the OPPO notification channels: each channel's id and its shown name. */
public final class BridgeCarConnectionConfiguration {
  public static final int oppo_im_id = R.string.oppo_im_id;
  public static final int oppo_im_name = R.string.oppo_im_name;
  public static final int oppo_order_schedule_mail_reminder_id = R.string.oppo_order_schedule_mail_reminder_id;
  public static final int oppo_order_schedule_mail_reminder_name = R.string.oppo_order_schedule_mail_reminder_name;
  public static final int oppo_account_id = R.string.oppo_account_id;
  public static final int oppo_account_name = R.string.oppo_account_name;
  public static final int oppo_device_reminder_id = R.string.oppo_device_reminder_id;
  public static final int oppo_device_reminder_name = R.string.oppo_device_reminder_name;
  public static final int oppo_resource_reminder_id = R.string.oppo_resource_reminder_id;
  public static final int oppo_resource_reminder_name = R.string.oppo_resource_reminder_name;

  private BridgeCarConnectionConfiguration() {}
}
