package com.torvatec.carconnectionevo

/**
 * State of the SDIP link over Wi-Fi, as sent to Flutter; raw is the wire value.
 */
enum class BridgeSdipWifiConnectionState(val raw: Int) {
  CONNECTED(0),
  DISCONNECTED(1),
  UNKNOWN(2);

  companion object {
    fun fromRaw(raw: Int): BridgeSdipWifiConnectionState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
