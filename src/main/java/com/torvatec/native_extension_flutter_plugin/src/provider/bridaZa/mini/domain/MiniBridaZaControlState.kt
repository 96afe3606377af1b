/*
 * Control section state: a tip plus labels keyed by byte arrays in insertion order.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain

data class MiniBridaZaControlState(
    val noRemoteControlTip: String,
    val remoteControlMap: LinkedHashMap<ByteArray, String>
)
