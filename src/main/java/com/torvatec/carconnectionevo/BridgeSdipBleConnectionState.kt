package com.torvatec.carconnectionevo

/**
 * State of the SDIP link over BLE, as sent to Flutter; raw is the wire value.
 */
enum class BridgeSdipBleConnectionState(val raw: Int) {
  CONNECTED(0),
  IN_CREATION(1),
  DISCONNECTED(2);

  companion object {
    fun fromRaw(raw: Int): BridgeSdipBleConnectionState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
