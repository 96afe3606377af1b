/*
 * Enumerates three font choices, whose ordinals follow declaration order from 0 to 2.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

enum class FontTTFType() {
    BMW_TYPE_NEXT_LATIN_BOLD,
    MINI_SERIF_BOLD,
    MINI_TYPE_REGULAR_BOLD,
}
