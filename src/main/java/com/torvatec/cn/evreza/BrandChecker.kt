/*
 * Top-level checks that read Build.MANUFACTURER on every call, lowercase it with Locale.US, and
 * test whether it contains a maker's name.
 */
package com.torvatec.cn.evreza

import android.os.Build
import java.util.Locale

fun isXiaomi(): Boolean =
    Build.MANUFACTURER.lowercase(Locale.US).contains("xiaomi")

fun isSamsung(): Boolean =
    Build.MANUFACTURER.lowercase(Locale.US).contains("samsung")

fun isOnePlus(): Boolean =
    Build.MANUFACTURER.lowercase(Locale.US).contains("oneplus")

fun isHonor(): Boolean =
    Build.MANUFACTURER.lowercase(Locale.US).contains("honor")

fun isOppo(): Boolean =
    Build.MANUFACTURER.lowercase(Locale.US).contains("oppo")

fun isRealme(): Boolean =
    Build.MANUFACTURER.lowercase(Locale.US).contains("realme")

/**
 * A substring match, so any manufacturer string that contains "vivo" also returns true.
 */
fun isVivo(): Boolean =
    Build.MANUFACTURER.lowercase(Locale.US).contains("vivo")
