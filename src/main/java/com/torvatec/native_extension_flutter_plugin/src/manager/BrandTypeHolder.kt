/*
 * Holds the active brand as a mutable property, seeded once from the cached app config's
 * brandOverride, or Bmw when the config or override is absent, and exposes its lowercase name.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import widget.cache.AppConfigDataCache
import java.util.Locale

class BrandTypeHolder(
    appConfigDataCache: AppConfigDataCache
) : BrandManager {
    override var brandType: BrandType = appConfigDataCache.readAppConfig()?.brandOverride ?: BrandType.Bmw

    override fun getBrandName(): String {
        // Locale.ROOT keeps the lowercasing the same on every device language.
        return brandType.toString().lowercase(Locale.ROOT)
    }

}
