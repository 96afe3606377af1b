package com.sysalio.connected.coex.event

/**
 * The messages between the Bluetooth coex server and its clients: the server starts and stops a
 * client and asks who is there; the clients register and report their handshake and SPP link.
 */
enum class BluetoothCoexEvent {
    START,
    STOP,
    QUERY_CLIENTS,
    REGISTER_CLIENT,
    UNREGISTER_CLIENT,
    HS_STARTED,
    HS_SUCCESS,
    HS_FAILED,
    SPP_CONNECTED,
    SPP_DISCONNECTED;

    /** The broadcast action that carries this event. */
    val action: String
        get() = "com.sysalio.connected.coex.$name"

    companion object {
        fun fromAction(action: String?): BluetoothCoexEvent? = values().find { it.action == action }
    }
}
