/*
 * Holds at most one SME chat connection from a ConnectionFactory and exposes its messages as a
 * Flow. openChat connects and replaces any earlier chat, while closeChat shuts down the held chat.
 * Both methods lock on the same private object, so they cannot interleave.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import app.connection2.ConnectionFactory
import app.connection2.FlowTransformer
import app.connection2.SmeMessage
import com.sysalio.carconnectionevo.CarConnectionEvo
import com.sysalio.carconnectionevo.CarConnectionInitializationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pairing2.AccessCredentials
import timber.log.Timber
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException

class SmeManager(
    private val smeFactory: ConnectionFactory = CarConnectionEvo.getInstance().smeServiceFactory
) {

    private val lock = Any()
    private var chat: FlowTransformer? = null

    fun closeChat() {
        synchronized(this.lock) {
            Timber.d("EVO: closePreviouslyCreatedChat()")
            // With no chat open, this only logs and clears nothing.
            chat?.shutdownNow()
            chat = null
        }
    }

    @Throws(
        CarConnectionInitializationException::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        InvalidKeySpecException::class
    )
    fun openChat(
        host: String,
        port: Int,
        accessCredentials: AccessCredentials
    ) : Flow<SmeMessage> {
        return synchronized(this.lock) {
            if (chat != null) {
                Timber.d("EVO: trying to create a new SME chat even though an old exists. " +
                        "closing old one")
                // closeChat takes the same lock again, which works because JVM monitors are
                // reentrant.
                closeChat()
            }

            // Each chat gets a fresh MutableSharedFlow passed to createChatConnection, and the
            // Flow that call returns is what openChat returns.
            val sourceStream = MutableSharedFlow<SmeMessage>()
            // If connect throws, chat stays null, because the old one was already closed and
            // cleared, and the exception reaches the caller.
            chat = smeFactory.connect(host, port, accessCredentials, false)
            chat!!.createChatConnection(sourceStream)
        }
    }
}
