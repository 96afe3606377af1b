/*
 * Carries remote-control content: a tip string plus insertion-ordered, byte-array-keyed string
 * entries.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain

data class BMWBridaZaControlState(
    val noRemoteControlTip: String,
    val remoteControlMap: LinkedHashMap<ByteArray, String>
)
