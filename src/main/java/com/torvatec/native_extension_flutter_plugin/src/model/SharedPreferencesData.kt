/*
 * Compile-time string constants: a key for a save timestamp and a widget preferences file name.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

object SharedPreferencesData {
    const val SAVE_ALL_DATA_TIMETAMP = "save_all_data_timetamp"
    const val SHARED_PREFERENCES_WIDGET_FILE = "sp_widget"
}
