/*
 * Works out which backend environment (dev, integration, production or store) the app runs
 * against. getPrimaryEnvironment checks the package name first and otherwise uses the region and
 * base URL from the injected collaborators. getSecondaryEnvironment prefers an override in the
 * Flutter startup settings JSON stored in SharedPreferences and falls back to the primary result.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PackageEnvironmentResolver(
    private val regionManager: RegionCapabilities,
    private val baseURLManager: RedirectResponseParser,
    private val flutterSharedPreferences: SharedPreferences,
    private val context: Context
) : EnvironmentProvider {

    override fun getPrimaryEnvironment(): PackageEnvironment {
        val packageName = context.packageName
        return when {
            // The suffix checks run before the prefix check, so a package that starts with "de"
            // and ends in "dev" resolves to DEV, not STORE.
            packageName.endsWith("dev") -> PackageEnvironment.DEV
            packageName.endsWith("int") -> PackageEnvironment.INT
            packageName.endsWith("prod") -> PackageEnvironment.PROD
            packageName.startsWith("de") -> PackageEnvironment.STORE
            else -> {
                val region = regionManager.getRegion()
                val baseUrl = baseURLManager.getBaseUrl()
                when (region) {
                    Region.CN -> when {
                        // Each region group uses its own marker spelling. An empty base URL counts
                        // as DEV, and a URL with no marker counts as PROD.
                        baseUrl.isEmpty() || baseUrl.contains("-dst") -> PackageEnvironment.DEV
                        baseUrl.contains("-stg") -> PackageEnvironment.INT
                        else -> PackageEnvironment.PROD
                    }
                    Region.HK -> when {
                        baseUrl.isEmpty() || baseUrl.contains("-dev") -> PackageEnvironment.DEV
                        baseUrl.contains("-int") -> PackageEnvironment.INT
                        else -> PackageEnvironment.PROD
                    }
                    Region.KR, Region.NA, Region.ROW -> when {
                        baseUrl.isEmpty() || baseUrl.contains("dev-") -> PackageEnvironment.DEV
                        baseUrl.contains("int-") -> PackageEnvironment.INT
                        else -> PackageEnvironment.PROD
                    }
                }
            }
        }
    }

    override fun getSecondaryEnvironment(): PackageEnvironment {
        // Get the JSON string from SharedPreferences
        val jsonString = flutterSharedPreferences.getString("flutter.startup_configuration_settings", null)

        // Parse the JSON string
        val gson = Gson()
        try {
            // A missing key gives null JSON, and Gson turns that into a null map. The non-null
            // Kotlin declaration then throws, which lands in the catch and reaches the fallback.
            val map: Map<String, Any?> =
                gson.fromJson(jsonString, OverrideEnvironmentTypeToken().type)

            println(
                    "[TEMP TEST] getOverridePackageEnvironment " + map
            )

            val environment = map["environment"] as? String
            // Both "development" and "daily" map to DEV. Any other value, or no "environment"
            // entry, drops through to the fallback.
            when (environment) {
                "development" -> return PackageEnvironment.DEV
                "daily" -> return PackageEnvironment.DEV
                "integration" -> return PackageEnvironment.INT
                "production" -> return PackageEnvironment.PROD
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Fall back to the environment derived from the package and base URL
        return getPrimaryEnvironment()
    }

    class OverrideEnvironmentTypeToken :
        TypeToken<Map<String?, Any?>?>()
}
