package com.torvatec.native_extension_flutter_plugin.src.manager

import app.state.ArmingState

abstract class IconGlyphMapper {
    companion object {

        @JvmStatic
        fun getIconCodePoint(armingState: ArmingState?, showArmingState: Boolean?): String? {
            // Only an explicit true shows a glyph. False and null both return null.
            if (showArmingState != true) return null

            return when (armingState) {
                ArmingState.NotArmed.INSTANCE -> "\uEBA5" // lock open
                ArmingState.PartiallyArmed.INSTANCE -> "\uED53" // lock half
                ArmingState.Armed.INSTANCE, ArmingState.FullyArmed.INSTANCE -> "\uEBA6" // lock close
                // Unavailable data and a null state share this glyph.
                else -> "\uECFE"
            }
        }
    }

}
