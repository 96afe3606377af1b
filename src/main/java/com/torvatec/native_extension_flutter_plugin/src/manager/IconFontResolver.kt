/*
 * Returns the icon-font asset path for a brand: one BrandType value gets its own font file, and
 * every other brand gets the second.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

class IconFontResolver : DeviceLinkSender {

    override fun getFontAssetPath(brand: BrandType): String {
        return if (brand == BrandType.Mini) {
            "fonts/MINIIconLibrary.ttf"
        } else {
            "fonts/BMWIconLibrary.ttf"
        }
    }
}
