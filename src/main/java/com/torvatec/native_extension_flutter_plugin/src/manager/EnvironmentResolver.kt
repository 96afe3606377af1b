/*
 * Picks the build environment from the package name when a fixed suffix or the "de" prefix
 * matches, and otherwise from markers in the current base URL that differ by region. A package
 * ending in "univ" defers to getOverrideEnvironment, which parses the startup configuration JSON
 * the Flutter side stored in shared preferences.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

class EnvironmentResolver(
    private val regionManager: RegionManager,
    private val baseUrlManager: AuthRedirectParser,
    private val flutterPreferences: SharedPreferences,
    private val context: Context
) : EnvironmentManager {
    /**
     * Branches are tested top to bottom, so suffix checks win over the "de" prefix: a package
     * starting with "de" but ending in "dev" resolves to DEV, not STORE. Only packages matching
     * none of them reach the region lookup.
     */
    override fun resolveEnvironment() = when {
        context.packageName.endsWith("dev") -> PackageEnvironment.DEV
        context.packageName.endsWith("int") -> PackageEnvironment.INT
        context.packageName.endsWith("prod") -> PackageEnvironment.PROD
        context.packageName.endsWith("univ") -> getOverrideEnvironment()
        context.packageName.startsWith("de") -> PackageEnvironment.STORE
        else -> when (regionManager.region) {
            // In every region the DEV test runs first, so an empty base URL, or one holding both
            // markers, gives DEV, and a URL with neither marker gives PROD. CN and HK look for
            // markers that start with a hyphen, while ROW, KR and NA look for markers that end
            // with one.
            Region.CN -> if (baseUrlManager.baseUrl.isEmpty() || baseUrlManager.baseUrl.contains("-dst")) {
                PackageEnvironment.DEV
            } else {
                if (baseUrlManager.baseUrl.contains("-stg")) {
                    PackageEnvironment.INT
                } else {
                    PackageEnvironment.PROD
                }
            }

            Region.HK -> if (baseUrlManager.baseUrl.isEmpty() || baseUrlManager.baseUrl.contains("-dev")) {
                PackageEnvironment.DEV
            } else {
                if (baseUrlManager.baseUrl.contains("-int")) {
                    PackageEnvironment.INT
                } else {
                    PackageEnvironment.PROD
                }
            }

            Region.ROW -> if (baseUrlManager.baseUrl.isEmpty() || baseUrlManager.baseUrl.contains("dev-")) {
                PackageEnvironment.DEV
            } else {
                if (baseUrlManager.baseUrl.contains("int-")) {
                    PackageEnvironment.INT
                } else {
                    PackageEnvironment.PROD
                }
            }

            Region.KR -> if (baseUrlManager.baseUrl.isEmpty() || baseUrlManager.baseUrl.contains("dev-")) {
                PackageEnvironment.DEV
            } else {
                if (baseUrlManager.baseUrl.contains("int-")) {
                    PackageEnvironment.INT
                } else {
                    PackageEnvironment.PROD
                }
            }

            Region.NA -> if (baseUrlManager.baseUrl.isEmpty() || baseUrlManager.baseUrl.contains("dev-")) {
                PackageEnvironment.DEV
            } else {
                if (baseUrlManager.baseUrl.contains("int-")) {
                    PackageEnvironment.INT
                } else {
                    PackageEnvironment.PROD
                }
            }
        }
    }

    // Reads the environment chosen in the startup configuration stored by the Flutter side.
    fun getOverrideEnvironment(): PackageEnvironment {
        val userConfiguration = flutterPreferences.getString("flutter.startup_configuration_settings", null)
        val gson = Gson()
        return try {
            // MapTypeToken supplies the generic Map type Gson needs. A missing or malformed stored
            // value ends in the catch below, which returns DEV.
            val map: Map<String, Any?> = gson.fromJson(userConfiguration, MapTypeToken().type)
            println("[TEMP TEST] getOverridePackageEnvironment $map")
            // Both "development" and "daily" give DEV, and a missing, non-string or unknown value
            // also gives DEV, so DEV is the result whenever nothing else matches.
            when (map["environment"] as? String) {
                "development" -> PackageEnvironment.DEV
                "daily" -> PackageEnvironment.DEV
                "integration" -> PackageEnvironment.INT
                "production" -> PackageEnvironment.PROD
                else -> PackageEnvironment.DEV
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PackageEnvironment.DEV
        }
    }
}
