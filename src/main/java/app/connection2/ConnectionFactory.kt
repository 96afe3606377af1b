package app.connection2

import pairing2.AccessCredentials

/**
 * Opens SME chats with a vehicle service over mutual TLS, with the credentials of the pairing.
 */
interface ConnectionFactory {
    fun connect(
        host: String,
        port: Int,
        accessCredentials: AccessCredentials,
        forceIpFilterForService: Boolean,
    ): FlowTransformer
}
