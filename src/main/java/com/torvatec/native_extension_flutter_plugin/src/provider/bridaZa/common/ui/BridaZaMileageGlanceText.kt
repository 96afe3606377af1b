/*
 * Renders white mileage text through one of two renderers chosen by isSpecial, passing both the
 * same text, font and size.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceSpecialCharacterText
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

// White mileage text; special characters need the dedicated text renderer.
@Composable
fun BridaZaMileageGlanceText(
    text: String,
    fontSize: TextUnit,
    isSpecial: Boolean,
    font: Int? = null
) {
    // The if is a Unit expression, so return only ends the composable after exactly one renderer
    // is emitted; a null font is passed through unchanged.
    return if (isSpecial) {
        GlanceSpecialCharacterText(
            text = text,
            font = font,
            fontSize = fontSize,
            color = Color.White
        )
    } else {
        GlanceText(
            text = text,
            font = font,
            fontSize = fontSize,
            color = Color.White,
        )
    }
}
