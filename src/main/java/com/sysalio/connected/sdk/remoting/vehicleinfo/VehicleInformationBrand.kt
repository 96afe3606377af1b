/*
 * Maps a raw brand string to a brand constant and groups the three BMW variants for brand checks.
 */
package com.sysalio.connected.sdk.remoting.vehicleinfo

/**
 * Brands.
 */
enum class VehicleInformationBrand {
    BMW, BMW_I, BMW_M, MINI, RR, UNKNOWN, NOT_REPORTED;

    fun isBmw(): Boolean {
        return this == BMW || this == BMW_I || this == BMW_M
    }

    fun isMini(): Boolean {
        return this == MINI
    }

    companion object {
        fun byNameIgnoreCase(input: String?): VehicleInformationBrand {
            // Null gives NOT_REPORTED, an unmatched string gives UNKNOWN, and "mini" gives MINI
            // because case is ignored.
            input ?: return NOT_REPORTED
            return values().find { it.name.equals(input, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
