package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;

/**
 * Maps a BrandType to a name string.
 */
public interface BrandNameProvider {
    String getBrandName(BrandType brandType);
}
