package com.torvatec.carconnectionevo

/**
 * Availability of the vehicle's feature services over Wi-Fi, as sent to Flutter; raw is the wire value.
 */
enum class BridgeFeatureServicesAvailabilityOverWifiStatus(val raw: Int) {
  AVAILABLE(0),
  UNAVAILABLE(1),
  UNAVAILABLE_BY_SETTINGS(2),
  UNAVAILABLE_BY_FAILED_CONNECT_TO_WIFI(3),
  PENDING(4),
  UNAVAILABLE_BY_VEHICLE_WIFI_OFF(5),
  UNAVAILABLE_BY_USER_REJECT(6),
  UNAVAILABLE_BY_MISSING_AUTOMATIC_WIFI_CONNECT(7);

  companion object {
    fun fromRaw(raw: Int): BridgeFeatureServicesAvailabilityOverWifiStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
