package com.torvatec.carconnectionevo

/**
 * Brand of a discovered vehicle, as sent to Flutter; raw is the wire value.
 */
enum class BridgeVehicleBrand(val raw: Int) {
  BMW(0),
  MINI(1),
  ROLLS_ROYCE(2);

  companion object {
    fun fromRaw(raw: Int): BridgeVehicleBrand? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
