package com.sysalio.connected.coex.client

/**
 * The Bluetooth handshake a coex client runs with the head unit when the server starts it.
 */
interface HandshakeInterface {
    fun activate()

    fun deactivate()

    /** Returns whether the handshake with the head unit at btMacAddress succeeded. */
    fun doHandshake(btMacAddress: String): Boolean
}
