/*
 * Answers device questions from android.os.Build: whether the OS is API 31 or newer, and whether
 * the lowercased manufacturer string contains one of several vendor names.
 */
package com.torvatec.smacc

import android.os.Build
import java.util.Locale

fun isUnsupportedDevice(): Boolean {
    // No device is treated as unsupported
    isAndroid12OrNewer()
    return false
}

fun isAndroid12OrNewer(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S // API Level 31
}

fun isAlwaysSupported(): Boolean {
    return true
}

fun isAndroid12Ready(): Boolean {
    return isAndroid12OrNewer()
}

fun needsWorkaround(): Boolean {
    // True when any of these five vendor checks matches; the Huawei and Honor checks are not part
    // of it.
    return isXiaomi() || isVivo() || isOppo() || isOnePlus() || isRealme()
}

fun isXiaomi(): Boolean {
    // Locale.US keeps lowercasing independent of the device locale, and contains matches the name
    // anywhere in the string.
    return Build.MANUFACTURER.lowercase(Locale.US).contains("xiaomi")
}

fun isVivo(): Boolean {
    return Build.MANUFACTURER.lowercase(Locale.US).contains("vivo")
}

fun isOppo(): Boolean {
    return Build.MANUFACTURER.lowercase(Locale.US).contains("oppo")
}

fun isOnePlus(): Boolean {
    return Build.MANUFACTURER.lowercase(Locale.US).contains("oneplus")
}

fun isRealme(): Boolean {
    return Build.MANUFACTURER.lowercase(Locale.US).contains("realme")
}

fun isHuawei(): Boolean {
    return Build.MANUFACTURER.lowercase(Locale.US).contains("huawei")
}

fun isHonor(): Boolean {
    return Build.MANUFACTURER.lowercase(Locale.US).contains("honor")
}
