/*
 * Maps an app brand to its four-character code, or an empty string for other brands.
 */
@file:JvmName("AppBrandCodes")

package com.torvatec.smacc

import com.torvatec.evreza.key.EvreZaAppBrand

fun EvreZaAppBrand.getBrandCode(): String {
    return when (this) {
        EvreZaAppBrand.BMW -> "0002"
        EvreZaAppBrand.MINI -> "0004"
        EvreZaAppBrand.ROLLS_ROYCE -> "0005"
        else -> ""
    }
}
