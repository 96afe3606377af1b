/*
 * Enumerates three transport kinds: BLE, classic Bluetooth and Wi-Fi.
 */
package com.sysalio.carconnectionevo.services.foreground

enum class ConnectionType {
    BLE,
    BT_CLASSIC,
    WIFI;
}
