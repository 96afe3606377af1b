package com.sysalio.carconnectionevo.services.foreground

/**
 * Represents the potential states of the EVO Foreground Service.
 */
enum class ServiceState {
    INITIAL, DISCONNECTED, BLE_CONNECTED, BTC_CONNECTED, WIFI_CONNECTED, FULLY_CONNECTED
}
