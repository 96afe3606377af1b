/*
 * Maps a brand to its icon font asset path: Mini gets its own font, every other brand gets the BMW
 * font.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

class BrandIconFontProvider : BrandFontProvider {
    override fun getIconFontPath(brand: BrandType): String {
        if (brand == BrandType.Mini) return "fonts/MINIIconLibrary.ttf"
        return "fonts/BMWIconLibrary.ttf"
    }
}
