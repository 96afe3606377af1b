/*
 * Holds the current brand in memory for this instance. It is seeded once from the cached app
 * config's brandOverride, or set to Bmw when no config or no override is read. setBrand only
 * replaces the field, and getBrandName returns the lowercased toString of the brand.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.widget.errorcache.AppConfigDataCache
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * Class to handle Brand selection.
 */
class BrandSettings(
    appConfigDataCache: AppConfigDataCache,
) : BrandSelection {
    private var brand: BrandType

    init {
        val appConfigModel = appConfigDataCache.readAppConfig()

        val brand = appConfigModel?.brandOverride

        this.brand = brand ?: BrandType.Bmw
    }

    /**
     * Method returns brand name
     */
    override fun getBrand(): BrandType = brand

    override fun setBrand(selectedBrand: BrandType) {
        brand = selectedBrand
    }

    override fun getBrandName(): String {
        return brand.toString().lowercase()
    }
}
