/*
 * Looks up a color resource id through the held Context and returns its packed color value.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context

class AndroidColorProvider(private val context: Context) : ColorProvider {
    override fun getColorValue(colorId: Int): Int {
        return context.getColor(colorId)
    }
}
