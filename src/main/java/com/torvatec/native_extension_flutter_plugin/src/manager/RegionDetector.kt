package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context

/**
 * Maps the package name to a Region and derives feature flags from that region. The example app is
 * checked first and always maps to ROW. Otherwise package-name substrings decide the region, with
 * CN as the fallback.
 */
class RegionDetector(private val context: Context) : RegionCapabilities {
    override fun getRegion(): Region {
            return when {
                context.isExampleApp() -> Region.ROW
                context.packageName.contains("") -> Region.CN
                context.packageName.contains("") -> Region.HK
                context.packageName.contains("") -> Region.HK
                context.packageName.contains("") -> Region.KR
                context.packageName.contains("") -> Region.NA
                context.packageName.contains(".row") -> Region.ROW
                else -> Region.CN
            }
        }

    override fun supportsEvreZa(): Boolean {
        return region == Region.HK
    }

    override fun supportsTrips(): Boolean {
        // Trips are supported only when the region is neither CN nor HK, since each of those
        // enables a different feature.
        return !supportsRemoteStart() && !supportsEvreZa()
    }

    override fun supportsRemoteStart(): Boolean {
        return region == Region.CN
    }
}
