package com.torvatec.downloader.services

/** Bluetooth events (an ACL connection) for the listeners added to it. */
interface BluetoothActivity {
    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    interface Listener {
        fun onAclConnected()
    }
}
