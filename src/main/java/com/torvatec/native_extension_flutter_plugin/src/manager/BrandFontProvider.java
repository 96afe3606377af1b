package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;

/**
 * Maps a BrandType to the asset path of its icon font.
 */
public interface BrandFontProvider {
    String getIconFontPath(BrandType brandType);
}
