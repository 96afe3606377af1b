package com.torvatec.carconnectionevo

/**
 * Head unit generation of a discovered vehicle, as sent to Flutter; raw is the wire value.
 */
enum class BridgeVehicleGeneration(val raw: Int) {
  IDC_EVO(0);

  companion object {
    fun fromRaw(raw: Int): BridgeVehicleGeneration? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
