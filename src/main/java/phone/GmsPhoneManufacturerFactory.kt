/*
 * Picks the PhoneManufacturer implementation from the device manufacturer string that BuildWrapper
 * reports, and logs which one was chosen.
 */
package phone

import com.torvatec.smacc.BuildWrapper
import install.InstallInfo
import java.util.Locale

class GmsPhoneManufacturerFactory(
    private val installInfo: InstallInfo,
    private val buildWrapper: BuildWrapper = BuildWrapper(),
) {

    fun create(): PhoneManufacturer {
        val manufacturer = buildWrapper.manufacturer
        // Lowercasing with Locale.US keeps the match independent of the device locale; only an
        // exact "samsung" gets SamsungManufacturer, so "Samsung" matches but "Samsung Electronics"
        // falls through to GoogleManufacturer.
        val lowercaseManufacturer = manufacturer.lowercase(Locale.US)

        return when {
            lowercaseManufacturer == "samsung" -> {
                BitmapManager.logger().info(
                    "GmsPhoneManufacturerFactory: SamsungManufacturer created for '{}'", manufacturer
                )
                SamsungManufacturer(installInfo)
            }
    
            else -> {
                BitmapManager.logger().info(
                    "GmsPhoneManufacturerFactory: Phone manufacturer is '{}', returning GoogleManufacturer",
                    manufacturer
                )
                GoogleManufacturer()
            }
        }
    }
}
