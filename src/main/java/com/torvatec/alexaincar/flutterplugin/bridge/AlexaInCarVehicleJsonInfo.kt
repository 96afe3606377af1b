/*
 * Single-field message that carries vehicle info as a JSON string, converted to and from the
 * one-element list the codec sends.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AlexaInCarVehicleJsonInfo (
  val vehicleJsonInfo: String
)
{
  fun toList(): List<Any?> {
    return listOf(
      vehicleJsonInfo,
    )
  }
  companion object {
    fun fromList(list: List<Any>): AlexaInCarVehicleJsonInfo = AlexaInCarVehicleJsonInfo(
      vehicleJsonInfo = list[0] as String,
    )
  }
}
