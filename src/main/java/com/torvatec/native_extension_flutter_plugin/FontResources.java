/*
 * Seven mutable public static int fields under font-style names, held in an abstract class used
 * only as a namespace, with consecutive values from 2131296256.
 */
package com.torvatec.native_extension_flutter_plugin;

public abstract class FontResources {
	public static int bmw_bold = 2131296256;
	public static int bmw_icon_library = 2131296257;
	public static int bmw_regular = 2131296258;
	public static int mini_global_bold = 2131296259;
	public static int mini_global_regular = 2131296260;
	public static int mini_icon_library = 2131296261;
	public static int mini_serif_bold = 2131296262;
}
