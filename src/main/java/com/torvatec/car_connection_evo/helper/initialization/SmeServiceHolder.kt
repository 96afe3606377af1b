/*
 * Holds a ConnectionFactory that only becomes available after setup. connect forwards to whatever
 * setImpl last stored and throws CarConnectionInitializationException while none is set. implFlow
 * is public, so its changes can also be collected.
 */
package com.torvatec.car_connection_evo.helper.initialization

import com.sysalio.carconnectionevo.CarConnectionInitializationException
import logging.Logger
import app.connection2.ConnectionFactory
import app.connection2.FlowTransformer
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import kotlinx.coroutines.flow.MutableStateFlow
import pairing2.AccessCredentials

class SmeServiceHolder : ConnectionFactory {
    val implFlow = MutableStateFlow<ConnectionFactory?>(null)

    /**
     * Apart from the initialization exception, which the holder throws itself, these checked
     * exceptions can only come from the delegated connect.
     */
    @Throws(
        CarConnectionInitializationException::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        InvalidKeySpecException::class,
    )
    override fun connect(
        host: String,
        port: Int,
        accessCredentials: AccessCredentials,
        aliveServerCheck: Boolean
    ): FlowTransformer {
        // A single read of the current instance; the branch and the call both use it, so a
        // concurrent setImpl cannot swap it between the check and the delegation.
        val impl = implFlow.value

        return if (impl == null) {
            Logger.e("EVO: createSmeService() called, but impl is not set")

            throw CarConnectionInitializationException("CarConnection Evo is not configured")
        } else impl.connect(host, port, accessCredentials, aliveServerCheck)
    }

    fun setImpl(impl: ConnectionFactory) {
        implFlow.value = impl
    }
}
