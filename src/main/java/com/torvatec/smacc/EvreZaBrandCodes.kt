/*
 * Maps the BMW, MINI and ROLLS_ROYCE brands to fixed four-character code strings, and every other
 * brand to an empty string.
 */
@file:JvmName("EvreZaBrandCodes")

package com.torvatec.smacc

import com.torvatec.evreza.key.EvreZaAppBrand

fun EvreZaAppBrand.brandToCode(): String = when (this) {
    EvreZaAppBrand.BMW -> "0002"
    EvreZaAppBrand.MINI -> "0004"
    EvreZaAppBrand.ROLLS_ROYCE -> "0005"
    else -> ""
}
