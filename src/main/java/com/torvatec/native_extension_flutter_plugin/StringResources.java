/*
 * Holds integer identifiers under string-style names as mutable public static int fields of an
 * abstract class with no other members. Values rise with the code-point order of the names.
 * Because of that order, an uppercase letter sorts ahead of both lowercase letters and the
 * underscore. Many names come in variants that differ by a suffix such as _mi, _uk or _us, and
 * these variants sit on neighbouring values.
 */
package com.torvatec.native_extension_flutter_plugin;

public abstract class StringResources {
	public static int all_good = 2131886128;
	public static int day_simple = 2131886178;
	public static int demo_mode = 2131886187;
	public static int from_last_time_interval = 2131886286;
	public static int gallons = 2131886287;
	public static int kilometre = 2131886333;
	public static int last_trip = 2131886335;
	public static int liter = 2131886346;
	public static int liters = 2131886347;
	public static int mile = 2131886380;
	public static int month_simple = 2131886381;
	public static int multiple_issues = 2131886425;
	public static int one_issue = 2131886457;
	public static int open = 2131886458;
	public static int percent = 2131886475;
	public static int pre_delivery_mode = 2131886477;
	/**
	 * Each hybrid entry is followed by an _mi variant one value higher, for example 2131886485 and
	 * then 2131886486.
	 */
	public static int remaining_mileage_hybrid_electric = 2131886485;
	public static int remaining_mileage_hybrid_electric_mi = 2131886486;
	public static int remaining_mileage_hybrid_fuel = 2131886487;
	public static int remaining_mileage_hybrid_fuel_mi = 2131886488;
	public static int remaining_mileage_pure_fuel_atm1 = 2131886489;
	public static int remaining_mileage_pure_fuel_nonatm1 = 2131886490;
	public static int remaining_range = 2131886491;
	public static int remote_services = 2131886492;
	public static int something_error_msg = 2131886609;
	public static int statistics_trip = 2131886610;
	public static int vehicle_state = 2131886704;
	public static int week_simple = 2131886714;
	public static int widget_app_brand_bmw = 2131886715;
	public static int widget_app_brand_mini = 2131886716;
	public static int widget_app_name_bmw = 2131886717;
	public static int widget_app_name_mini = 2131886718;
	public static int widget_error_lsc_disabled = 2131886719;
	public static int widget_error_lsc_not_booked = 2131886720;
	public static int widget_error_no_vehicle_mapped = 2131886721;
	public static int widget_error_predelivery = 2131886722;
	public static int widget_error_vehicle_not_mapped = 2131886723;
	public static int widget_error_vehicle_not_supported = 2131886724;
	public static int widget_login_error = 2131886725;
	public static int widget_mediumrs_description = 2131886726;
	public static int widget_mediumrs_title = 2131886727;
	public static int widget_now = 2131886728;
	public static int widget_rs_not_support = 2131886729;
	/**
	 * widget_trips_L comes first among the widget_trips_ names because L precedes every lowercase
	 * letter in code-point order, so it holds 2131886730, ahead of widget_trips_activate at
	 * 2131886731.
	 */
	public static int widget_trips_L = 2131886730;
	public static int widget_trips_activate = 2131886731;
	public static int widget_trips_edrive = 2131886732;
	/**
	 * gal, gal_uk and gal_us take three consecutive values, as mpg, mpg_uk and mpg_us do further
	 * down.
	 */
	public static int widget_trips_gal = 2131886733;
	public static int widget_trips_gal_uk = 2131886734;
	public static int widget_trips_gal_us = 2131886735;
	public static int widget_trips_hour = 2131886736;
	public static int widget_trips_km_kwh = 2131886737;
	public static int widget_trips_km_l = 2131886738;
	public static int widget_trips_kwh = 2131886739;
	public static int widget_trips_kwh_100km = 2131886740;
	public static int widget_trips_kwh_100mi = 2131886741;
	public static int widget_trips_l_100km = 2131886742;
	public static int widget_trips_last_trip = 2131886743;
	public static int widget_trips_mi_kwh = 2131886744;
	public static int widget_trips_min = 2131886745;
	public static int widget_trips_mpg = 2131886746;
	public static int widget_trips_mpg_uk = 2131886747;
	public static int widget_trips_mpg_us = 2131886748;
	public static int widget_trips_mwh = 2131886749;
	public static int widget_trips_no_activities_monthly = 2131886750;
	public static int widget_trips_no_data = 2131886751;
	public static int widget_trips_no_trips_recorded = 2131886752;
	public static int widget_trips_not_support = 2131886753;
	public static int widget_trips_trip = 2131886754;
	public static int widget_trips_trips = 2131886755;
	public static int widget_trips_wh = 2131886756;
	public static int widget_trips_wh_km = 2131886757;
	public static int widget_trips_wh_mi = 2131886758;
	public static int widget_vehicle_overviewIce_fuel_level = 2131886759;
	public static int widget_vehicle_overview_bev_electric_level = 2131886760;
	public static int widget_vehicle_overview_charging = 2131886761;
	public static int widget_vehicle_overview_charging_planned = 2131886762;
	public static int widget_vehicle_overview_charging_stopped = 2131886763;
	public static int widget_vehicle_overview_description = 2131886764;
	public static int widget_vehicle_overview_fully_charged = 2131886765;
	public static int widget_vehicle_overview_not_available = 2131886766;
	public static int widget_vehicle_overview_not_charging = 2131886767;
	public static int widget_vehicle_overview_phev_combined_range = 2131886768;
	public static int widget_vehicle_overview_rs_not_supported = 2131886769;
	public static int widget_vehicle_overview_target_reached = 2131886770;
	public static int widget_vehicle_overview_title = 2131886771;
}
