@file:JvmName("ManufacturerChecks")

package com.torvatec.smacc

import android.os.Build

import java.util.Locale

/**
 * Returns true unconditionally.
 */
fun isAlwaysAllowed(): Boolean {
    return true
}

/**
 * Returns false on every device, whatever the API level.
 */
fun isNeverSupported(): Boolean {
    isApi31OrNewer
    return false
}

/**
 * API level 31 is Android 12.
 */
val isApi31OrNewer: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/**
 * Same check as isApi31OrNewer, under the S name.
 */
val isSdkAtLeastS: Boolean
    get() = isApi31OrNewer

/**
 * Returns true if the device manufacturer is Honor.
 */
val isHonor: Boolean
    get() = Build.MANUFACTURER.lowercase(Locale.US).contains("honor")

/**
 * Returns true if the device manufacturer is Huawei.
 */
val isHuawei: Boolean
    get() = Build.MANUFACTURER.lowercase(Locale.US).contains("huawei")

/**
 * Returns true if the device manufacturer is Xiaomi.
 */
val isXiaomi: Boolean
    get() = Build.MANUFACTURER.lowercase(Locale.US).contains("xiaomi")

/**
 * Returns true if the device manufacturer is OnePlus.
 */
val isOnePlus: Boolean
    get() = Build.MANUFACTURER.lowercase(Locale.US).contains("oneplus")

/**
 * Returns true if the device manufacturer is OPPO.
 */
val isOppo: Boolean
    get() = Build.MANUFACTURER.lowercase(Locale.US).contains("oppo")

/**
 * Returns true if the device manufacturer is Vivo.
 */
val isVivo: Boolean
    get() = Build.MANUFACTURER.lowercase(Locale.US).contains("vivo")

/**
 * Returns true if the device manufacturer is Realme.
 */
val isRealme: Boolean
    get() = Build.MANUFACTURER.lowercase(Locale.US).contains("realme")

/**
 * Returns true if the device manufacturer is Xiaomi, Vivo, OPPO, OnePlus or Realme.
 */
val isKnownVendor: Boolean
    get() = isXiaomi || isVivo || isOppo || isOnePlus || isRealme
