/*
 * Holds integer identifiers under drawable-style names as mutable public static int fields of an
 * abstract class with no other members. Most names have a twin that differs only in a bmw or mini
 * part. Values rise with the lexical order of the names, so a twin pair is not always adjacent:
 * bmw_cooling is 2131231184 but mini_cooling is 2131231483.
 */
package com.torvatec.native_extension_flutter_plugin;

public abstract class DrawableResources {
	public static int bmw_cooling = 2131231184;
	public static int bmw_heating = 2131231185;
	public static int bmw_i_wallbox = 2131231186;
	public static int bmw_vehicle_placeholder = 2131231187;
	/**
	 * Each placeholder has plain, _0 and _90 forms on consecutive values: 2131231187 to 2131231189
	 * here, and 2131231485 to 2131231487 for the mini_ set.
	 */
	public static int bmw_vehicle_placeholder_0 = 2131231188;
	public static int bmw_vehicle_placeholder_90 = 2131231189;
	public static int bmw_ventilation = 2131231190;
	/**
	 * When the brand marker is a suffix, the twins sort together and take consecutive values, as
	 * charging_charging_bmw at 2131231202 and charging_charging_mini at 2131231203 do.
	 */
	public static int charging_charging_bmw = 2131231202;
	public static int charging_charging_mini = 2131231203;
	public static int charging_fully_charged_bmw = 2131231204;
	public static int charging_fully_charged_mini = 2131231205;
	public static int charging_not_charging_bmw = 2131231206;
	public static int charging_not_charging_mini = 2131231207;
	public static int charging_stopped_bmw = 2131231208;
	public static int charging_stopped_mini = 2131231209;
	public static int circle_twenty_percent_transparent = 2131231210;
	public static int corner_background = 2131231238;
	public static int forty_degree_vehicle_image = 2131231332;
	public static int last_trip_bmw_preview = 2131231388;
	public static int last_trip_mini_preview = 2131231389;
	/**
	 * These three entries, and the trip_statistics_ progress entries further down, carry no bmw or
	 * mini marker and so have no twin.
	 */
	public static int layout_gradient_first = 2131231391;
	public static int layout_gradient_second = 2131231392;
	public static int layout_gradient_third = 2131231393;
	public static int mini_cooling = 2131231483;
	public static int mini_heating = 2131231484;
	public static int mini_vehicle_placeholder = 2131231485;
	public static int mini_vehicle_placeholder_0 = 2131231486;
	public static int mini_vehicle_placeholder_90 = 2131231487;
	public static int mini_ventilation = 2131231488;
	public static int mini_wallbox = 2131231489;
	public static int progress_bar_forward_direction_bmw_drawable = 2131231527;
	public static int progress_bar_forward_direction_mini_drawable = 2131231528;
	public static int progress_bar_opposite_direction_drawable = 2131231529;
	public static int progress_bar_single_background_drawable = 2131231530;
	public static int rectangle_twenty_percent_transparent = 2131231531;
	public static int remaining_range_bmw_preview = 2131231532;
	public static int remaining_range_mini_preview = 2131231533;
	public static int statistics_trip_bmw_preview = 2131231537;
	public static int statistics_trip_mini_preview = 2131231538;
	public static int trip_statistics_blue_progress = 2131231544;
	public static int trip_statistics_transparent_progress = 2131231545;
	public static int trip_statistics_white_progress = 2131231546;
	public static int vehicle_over_view_bmw_preview = 2131231590;
	public static int vehicle_over_view_mini_preview = 2131231591;
	public static int vehicle_status_bmw_preview = 2131231592;
	public static int vehicle_status_mini_preview = 2131231593;
	public static int widget_control_bmw_preview = 2131231613;
	public static int widget_control_mini_preview = 2131231614;
}
