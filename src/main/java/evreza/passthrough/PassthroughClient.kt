package evreza.passthrough

/**
 * Receives the OEM messages a vehicle sends to one digital key.
 */
interface PassthroughClient {
    fun onMessageReceived(evreZaId: String, data: ByteArray?)
}
