/*
 * Maps a security overview mode to an icon glyph string. It returns null unless the icon is
 * visible, and a null mode gets the same glyph as DataUnavailable.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.model.SecurityOverviewMode

fun iconGlyphFor(mode: SecurityOverviewMode?, visible: Boolean?): String? {
    // A null visible flag counts as hidden.
    if (visible != true) return null
    return when (mode) {
        SecurityOverviewMode.Armed, SecurityOverviewMode.FullyArmed -> "\uEBA6"
        SecurityOverviewMode.PartiallyArmed -> "\uED53"
        SecurityOverviewMode.NotArmed -> "\uEBA5"
        SecurityOverviewMode.DataUnavailable, null -> "\uECFE"
    }
}
