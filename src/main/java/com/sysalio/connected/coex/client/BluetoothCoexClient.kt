package com.sysalio.connected.coex.client

/**
 * Lifecycle of one coex client. Call activate before startBluetooth or stopBluetooth is used, and
 * deactivate when finished.
 */
interface BluetoothCoexClient {

    /**
     * activate the client, Coex features can than be used.
     *
     */
    fun activate()

    /**
     * deactivate the client, Coex feature cant not be used any longer.
     *
     */
    fun deactivate()

    /**
     * starts the bluetooth service in the client
     *
     * @param btMacAddress Bluetooth MAC address used for the handshake
     */
    fun startBluetooth(btMacAddress: String)

    /**
     * stops the bluetooth service in the client
     */
    fun stopBluetooth()
}
