/*
 * Enumerates three gradient kinds, whose ordinals follow declaration order from 0 to 2.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

enum class GradientType() {
    LINEAR,
    RADIAL,
    TRIPS_DIAGONAL_GRADIENT
}
