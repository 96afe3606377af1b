package com.sysalio.connected.sdk.remoting.vehicleinfo

import java.util.Locale

enum class VehicleInformationHuGeneration {
    IDC,
    MGU22,
    UNKNOWN,
    NOT_REPORTED;

    companion object {
        /**
         * Convert a string to an enum.
         *
         * @param input The string to convert, compared ignoring case. Can be null, which maps to [NOT_REPORTED].
         * "HU_MGU_02_A" maps to [IDC], "HU_MGU_02_L" maps to [MGU22], all other strings are mapped to [UNKNOWN].
         * @return The matching enum value.
         */
        fun byNameIgnoreCase(input: String?): VehicleInformationHuGeneration {
            if (input == null) { // input == null is ok and mapped to NOT_REPORTED
                return NOT_REPORTED
            }
            // Locale.ROOT keeps uppercasing independent of the device locale, so a Turkish locale
            // cannot turn "i" into a dotted capital and miss a match.
            return when (input.uppercase(Locale.ROOT)) {
                "HU_MGU_02_A" -> IDC
                "HU_MGU_02_L" -> MGU22
                else -> UNKNOWN
            }
        }
    }
}
