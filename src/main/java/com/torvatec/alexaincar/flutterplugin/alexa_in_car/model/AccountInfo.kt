/*
 * Bundles account identifiers and token; device name defaults to Build.MODEL.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import android.os.Build

data class AccountInfo(
    val gcid: String,
    val mobileClientUserAgent: String,
    val deviceName: String = Build.MODEL,
    val token: String?
)
