/*
 * Finds the device maker by lowercasing Build.MANUFACTURER and checking for a substring. Because
 * of this, letter case does not matter and a longer string that contains the name still matches.
 */
package com.torvatec.cn.evreza

import java.util.Locale

fun isOppo(): Boolean {
    // Locale.US keeps lowercasing stable under locale rules such as Turkish casing.
    return android.os.Build.MANUFACTURER.lowercase(Locale.US).contains("oppo")
}

fun isOnePlus(): Boolean {
    return android.os.Build.MANUFACTURER.lowercase(Locale.US).contains("oneplus")
}

fun isRealme(): Boolean {
    return android.os.Build.MANUFACTURER.lowercase(Locale.US).contains("realme")
}

fun isVivo(): Boolean {
    return android.os.Build.MANUFACTURER.lowercase(Locale.US).contains("vivo")
}

fun isHonor(): Boolean {
    return android.os.Build.MANUFACTURER.lowercase(Locale.US).contains("honor")
}

fun isXiaomi(): Boolean {
    return android.os.Build.MANUFACTURER.lowercase(Locale.US).contains("xiaomi")
}

fun isSamsung(): Boolean {
    return android.os.Build.MANUFACTURER.lowercase(Locale.US).contains("samsung")
}
