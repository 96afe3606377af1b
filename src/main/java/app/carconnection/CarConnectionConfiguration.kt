/*
 * Bundles the supported head units, the brand and optional A4A and MGU settings, and answers which
 * head units can be used.
 */
package app.carconnection

import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit

data class CarConnectionConfiguration(
    val supportedHeadUnits: Set<CarConnectionHeadUnit>,
    val supportedBrand: CarConnectionBrand,
    val a4AConfiguration: A4AConfiguration?,
    val mguConfiguration: MGUConfiguration?
) {
    fun supportsA4A(): Boolean = supportedHeadUnits.contains(CarConnectionHeadUnit.A4A)

    fun supportsMgu(): Boolean {
        // MGU support needs both an MGU entry in the set and a brand other than Toyota.
        return supportedHeadUnits.contains(CarConnectionHeadUnit.MGU) && supportedBrand != CarConnectionBrand.TOYOTA
    }
}
