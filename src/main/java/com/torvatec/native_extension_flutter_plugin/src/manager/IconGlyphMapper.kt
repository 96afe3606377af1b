package com.torvatec.native_extension_flutter_plugin.src.manager

import app.state.ArmingState

abstract class IconGlyphMapper {
    companion object {

        @JvmStatic
        fun getIconCodePoint(armingState: ArmingState?, showArmingState: Boolean?): String? {
            // Only an explicit true shows a glyph. False and null both return null.
            if (showArmingState != true) return null

            return when (armingState) {
                ArmingState.NotArmed -> "\uEBA5" // lock open
                ArmingState.PartiallyArmed -> "\uED53" // lock half
                ArmingState.Armed, ArmingState.FullyArmed -> "\uEBA6" // lock close
                // A null state shares the glyph used for unavailable data.
                ArmingState.DataUnavailable, null -> "\uECFE"
            }
        }
    }

}
