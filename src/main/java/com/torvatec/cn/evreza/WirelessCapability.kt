/*
 * The radio types a provider reports, plus UNKNOWN.
 */
package com.torvatec.cn.evreza

enum class WirelessCapability {
    NFC,
    BLE,
    UWB,
    UNKNOWN
}
