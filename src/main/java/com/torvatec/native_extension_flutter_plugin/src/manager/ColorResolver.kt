/*
 * Resolves a color resource id to its color int through the Context's getColor.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context

class ColorResolver(private val context: Context) : ColorValueProvider {
    override fun getColorValue(resourceId: Int): Int = context.getColor(resourceId)
}
