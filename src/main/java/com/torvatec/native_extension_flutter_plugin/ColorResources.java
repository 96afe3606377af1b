/*
 * Holds integer identifiers under color-style names as public static int fields of an abstract
 * class with no other members, so it serves only as a place to look values up. The fields are not
 * final, so they are not compile-time constants and any code can reassign them. Values rise with
 * the lexical order of the names, from bmw_default_color at 2131099687 to white_60_percent at
 * 2131100082.
 */
package com.torvatec.native_extension_flutter_plugin;

public abstract class ColorResources {
	public static int bmw_default_color = 2131099687;
	public static int color_112a93 = 2131099715;
	public static int color_1864d0 = 2131099716;
	public static int color_ffff00 = 2131099719;
	/**
	 * Names sort as text, not by percentage, so layout_gradient_1_percent (2131099838) comes after
	 * layout_gradient_18_percent (2131099837).
	 */
	public static int layout_gradient_0_percent = 2131099834;
	public static int layout_gradient_12_percent = 2131099835;
	public static int layout_gradient_15_percent = 2131099836;
	public static int layout_gradient_18_percent = 2131099837;
	public static int layout_gradient_1_percent = 2131099838;
	public static int layout_gradient_20_percent = 2131099839;
	public static int layout_gradient_22_percent = 2131099840;
	public static int layout_gradient_24_percent = 2131099841;
	public static int layout_gradient_25_percent = 2131099842;
	public static int layout_gradient_28_percent = 2131099843;
	public static int layout_gradient_31_percent = 2131099844;
	public static int layout_gradient_33_percent = 2131099845;
	public static int layout_gradient_35_percent = 2131099846;
	public static int layout_gradient_37_percent = 2131099847;
	public static int layout_gradient_39_percent = 2131099848;
	public static int layout_gradient_3_percent = 2131099849;
	public static int layout_gradient_40_percent = 2131099850;
	public static int layout_gradient_48_percent = 2131099851;
	public static int layout_gradient_5_percent = 2131099852;
	public static int layout_gradient_60_percent = 2131099853;
	public static int layout_gradient_7_percent = 2131099854;
	public static int layout_gradient_9_percent = 2131099855;
	public static int layout_gradient_empty_or_default = 2131099856;
	public static int mileage_progress_bar_gray = 2131099891;
	public static int mileage_progress_bar_white = 2131099892;
	public static int mini_default_color = 2131099893;
	public static int white_20_percent = 2131100081;
	public static int white_60_percent = 2131100082;
}
