/*
 * Works out the app's region from its package name and answers each region question by comparing
 * against it.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context

class RegionResolver(
    private val context: Context,
) : RegionManager {

    override fun isHongKong(): Boolean = getRegion() == Region.HK

    override fun isChina(): Boolean = getRegion() == Region.CN

    override fun isOtherRegion(): Boolean = !isChina() && !isHongKong()

    /**
     * The example app is always ROW. Otherwise the suffix checks run in order, the first match
     * wins, and no match gives CN.
     */
    override fun getRegion(): Region {
        if (context.isExampleApp()) return Region.ROW
        return when {
            context.packageName.endsWith("") -> Region.CN
            context.packageName.endsWith("") || context.packageName.endsWith("") -> Region.HK
            context.packageName.endsWith("") -> Region.KR
            context.packageName.endsWith("") -> Region.NA
            context.packageName.endsWith(".row") -> Region.ROW
            else -> Region.CN
        }
    }
}
