/*
 * Detects a Xiaomi 14 running HyperOS 3 from Android system properties, which it reads by
 * reflection on the hidden android.os.SystemProperties class. All three checks in isXiaomiDevice
 * must hold. The brand test runs first, so devices of other brands skip the reflective lookups.
 */
package app.device2

import android.os.Build

object XiaomiDeviceChecker {

    private fun getSystemProperty(key: String): String? {
        var value: String? = ""
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val getMethod = systemProperties.getDeclaredMethod("get", String::class.java, String::class.java)
            // An unset property returns the empty default, and a failed call leaves the initial
            // empty string, so callers treat missing and unreadable properties alike.
            value = getMethod.invoke(systemProperties, key, "") as String?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    private fun isHyperOs(): Boolean {
        val version = getSystemProperty("ro.mi.os.version.name")?.trim() ?: ""
        return version.startsWith("HyperOS 3", ignoreCase = true) ||
            version.startsWith("OS3", ignoreCase = true)
    }

    private fun isXiaomi14(): Boolean {
        var marketName = getSystemProperty("ro.product.marketname")
        // Falls back to the model name when no market name is set, so either property can match
        // "xiaomi 14".
        if (marketName.isNullOrEmpty()) {
            marketName = getSystemProperty("ro.product.model")
        }

        return marketName?.contains("xiaomi 14", ignoreCase = true) ?: false
    }

    // Function to check if the device is a Xiaomi 14 running HyperOS 3
    fun isXiaomiDevice(): Boolean {
        val brand = android.os.Build.BRAND.lowercase()
        return brand == "xiaomi" && isXiaomi14() && isHyperOs()
    }
}
