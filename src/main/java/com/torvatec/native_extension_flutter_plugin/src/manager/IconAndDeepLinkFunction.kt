/*
 * Holds one icon entry: optional icon bytes, its name, a deep link string and a callback that
 * sends analytics, with equality and hashing written by hand.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

data class IconAndDeepLinkFunction(
    val icon: ByteArray?,
    val deepLink: String,
    val sendAnalytics: () -> Unit,
    val iconName: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconAndDeepLinkFunction) return false

        // The icon array is compared by reference
        if (icon != other.icon) return false
        if (deepLink != other.deepLink) return false
        // Lambdas have no structural equality, so two entries are equal here only when they hold
        // the same function instance.
        if (sendAnalytics != other.sendAnalytics) return false
        if (iconName != other.iconName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon?.contentHashCode() ?: 0
        result = 31 * result + deepLink.hashCode()
        result = 31 * result + sendAnalytics.hashCode()
        result = 31 * result + iconName.hashCode()
        return result
    }
}
