package de.torvatec.connected.lib.alexa_in_car.car

import java.util.Locale

/**
 * @property vin the vehicle identification number
 * @property mapping the mapped status for the vehicle
 * @property hmiLanguage the HMI language of the head unit
 */
data class VehicleInfo(
    val vin: String,
    val mapping: MappingStatus,
    val hmiLanguage: Locale
)
