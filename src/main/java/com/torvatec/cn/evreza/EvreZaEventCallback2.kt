package com.torvatec.cn.evreza

/**
 * Events of one digital key, as each phone maker's key service reports them.
 */
interface EvreZaEventCallback2 {
    fun onProprietaryDataChanged()

    fun onStatusChanged(status: String?)

    fun onUserAuthenticationPolicyChanged(userAuthPolicy: String?)

    fun onVehicleConnectionStatusUpdated(isConnected: Boolean)

    fun onVehicleNotificationReceived(vehicleNotification: ByteArray?)

    fun onVehicleOemAppMessageReceived(message: ByteArray?)

    fun onWccChanged(wcc: String?)
}
