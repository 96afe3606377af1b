/*
 * Picks a ManufacturerStrategy from the device's reported manufacturer, handing InstallInfo to the
 * Samsung variant only.
 */
package app.device

import app.components.LoggerHolder
import app.version.InstallInfo
import com.torvatec.smacc.BuildWrapper
import java.util.Locale

class PhoneManufacturerFactory(
    val installInfo: InstallInfo,
    val buildWrapper: BuildWrapper = BuildWrapper()
) {
    private val logger = LoggerHolder.getLogger()

    fun createManufacturer(): ManufacturerStrategy {
        val manufacturerName = buildWrapper.manufacturer
        // Lowercasing with a fixed locale keeps the match stable under any device locale, so
        // "Samsung" and "SAMSUNG" both match, and every other name falls through.
        return if (manufacturerName.lowercase(Locale.US) == "samsung") {
            logger.info("GmsPhoneManufacturerFactory: SamsungManufacturer created for '{}'", manufacturerName)
            SamsungManufacturer(installInfo)
        } else {
            logger.info("GmsPhoneManufacturerFactory: Phone manufacturer is '{}', returning GoogleManufacturer", manufacturerName)
            GoogleManufacturer()
        }
    }
}
