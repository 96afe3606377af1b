/*
 * Maps the running app's package id to the id that getValue supplies. getValue reads the id from
 * the Context and tests it, in a fixed order, against one exact rename map and seven sets, and the
 * first hit decides the result. A hit in the rename map yields that map's value. A hit in one of
 * six sets yields one of the six public target fields. An id in bmwCnPackages, or in no table at
 * all, comes back unchanged. All tables are private read-only vals that no method writes, so the
 * result depends only on the package id.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context

class AppPackageResolver(private val context: Context) : ValueSupplier {
    /**
     * These six fields hold the ids that getValue returns; each one belongs to one set below, for
     * example an id in bmwRowKrPackages yields bmwIConnectedPackage.
     */
    val bmwIConnectedPackage = "com.torvatec.i-connected"
    val miniIConnectedPackage = "com.mini.i-connected"
    val toyotaIConnectedPackage = "com.toyota.i-connected"
    val bmwConnectedPackage = "com.torvatec.connected"
    val miniConnectedPackage = "com.mini.connected"
    val toyotaConnectedPackage = "com.toyota.connected"

    /**
     * Exact-match renames, tested before any set. Lookup is case sensitive, so several entries
     * here only lower-case part of an id and still count as different keys.
     */
    private val packageRemapping: Map<String, String> =
        mapOf(
            "com.torvatec.connected.mobile20.cn.prod" to
                    "de.torvatec.connected.mobile20.cn",
            "com.mini.connected.mobile20.cn.dev" to
                    "com.torvatec.mybmw.preseries.cn.univ",
            "com.mini.connected.mobile20.cn.int" to
                    "com.torvatec.mybmw.preseries.cn.univ",
            "com.mini.connected.mobile20.cn.prod" to
                    "com.mini.connected.mobile20.cn",
            "com.mini.myBMW.preseries.cn.univ" to
                    "com.mini.mybmw.preseries.cn.univ",
            "com.torvatec.myBMW.preseries.cn.univ" to
                    "com.torvatec.mybmw.preseries.cn.univ",
            "com.torvatec.myBMW.preseries.hk.univ" to
                    "com.torvatec.mybmw.preseries.hk.univ",
            "com.mini.myBMW.preseries.hk.univ" to
                    "com.mini.mybmw.preseries.hk.univ",
        )

    /**
     * Ids in this set are returned as they are. Its branch only ends the search early, which gives
     * the same result as matching nothing.
     */
    private val bmwCnPackages: Set<String> =
        setOf(
            "com.torvatec.connected.mobile20.cn.dev",
            "com.torvatec.connected.mobile20.cn.int",
            "de.torvatec.connected.mobile20.cn",
            "de.torvatec.connected.mobile20.hm",
            "de.mini.connected.mobile20.cn",
            "de.mini.connected.mobile20.hm",
        )
    /**
     * Ids in this set become bmwIConnectedPackage, and ids in miniKrNaDevPackages become
     * miniIConnectedPackage.
     */
    private val bmwRowKrPackages: Set<String> =
        setOf(
            "com.torvatec.connected.mobile20.kr.dev",
            "com.torvatec.connected.mobile20.na.dev",
            "com.torvatec.connected.mobile20.row.dev",
            "com.torvatec.myBMW.preseries.row.univ",
            "com.torvatec.myBMW.preseries.kr.univ",
        )
    private val miniKrNaDevPackages: Set<String> =
        setOf(
            "com.mini.connected.mobile20.kr.dev",
            "com.mini.connected.mobile20.na.dev",
            "com.mini.connected.mobile20.row.dev",
        )
    /**
     * Ids in this set become toyotaIConnectedPackage.
     */
    private val j29DevPackages: Set<String> =
        setOf("com.j29.connected.mobile20.row.dev", "com.j29.connected.mobile20.na.dev")
    /**
     * Ids in this set, miniProdPackages and j29ProdPackages become bmwConnectedPackage,
     * miniConnectedPackage and toyotaConnectedPackage, in that order.
     */
    private val bmwProdPackages: Set<String> =
        setOf(
            "com.torvatec.connected.mobile20.kr.int",
            "com.torvatec.connected.mobile20.kr.prod",
            "de.torvatec.connected.mobile20.kr",
            "com.torvatec.connected.mobile20.na.int",
            "com.torvatec.connected.mobile20.na.prod",
            "de.torvatec.connected.mobile20.na",
            "com.torvatec.connected.mobile20.row.int",
            "com.torvatec.connected.mobile20.row.prod",
            "de.torvatec.connected.mobile20.row",
        )
    private val miniProdPackages: Set<String> =
        setOf(
            "com.mini.connected.mobile20.kr.int",
            "com.mini.connected.mobile20.kr.prod",
            "de.mini.connected.mobile20.kr",
            "com.mini.connected.mobile20.na.int",
            "com.mini.connected.mobile20.na.prod",
            "de.mini.connected.mobile20.na",
            "com.mini.connected.mobile20.row.int",
            "com.mini.connected.mobile20.row.prod",
            "de.mini.connected.mobile20.row",
        )
    private val j29ProdPackages: Set<String> =
        setOf(
            "com.j29.connected.mobile20.row.int",
            "com.j29.connected.mobile20.row.prod",
            "de.j29.connected.mobile20.row",
            "com.j29.connected.mobile20.na.int",
            "com.j29.connected.mobile20.na.prod",
            "de.j29.connected.mobile20.na",
        )

    override fun getValue(): String {
            // The variable is nullable, so a missing package id skips the lookup and ends as the
            // empty string at the return.
            var packageName: String? = context.packageName

            if (packageName != null) {
                when {
                    // This when has no subject, so only the first true branch runs. The rename map
                    // therefore wins over any set that might also list the same id.
                    packageName in packageRemapping.keys -> {
                        // Indexing the map returns a nullable String. The key was just found, so
                        // this holds the mapped id.
                        packageName = packageRemapping[packageName]
                    }
                    packageName in bmwCnPackages -> {}
                    packageName in bmwRowKrPackages -> {
                        packageName = bmwIConnectedPackage
                    }
                    packageName in miniKrNaDevPackages -> {
                        packageName = miniIConnectedPackage
                    }
                    packageName in j29DevPackages -> {
                        packageName = toyotaIConnectedPackage
                    }
                    packageName in bmwProdPackages -> {
                        packageName = bmwConnectedPackage
                    }
                    packageName in miniProdPackages -> {
                        packageName = miniConnectedPackage
                    }
                    packageName in j29ProdPackages -> {
                        packageName = toyotaConnectedPackage
                    }
                }
            }
            // Returns "" only when no package id was available.
            return packageName ?: ""
        }
}
