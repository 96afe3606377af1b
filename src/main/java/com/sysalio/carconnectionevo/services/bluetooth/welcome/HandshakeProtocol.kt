/*
 * Runs the client side of a welcome handshake over a pair of streams, with blocking reads on the
 * calling thread. performHandshake reads a length-delimited WelcomeMessage and reports its head
 * unit id if it has one. It then writes a delimited ClientHello carrying the app installation id
 * and reads a delimited ClientHelloResult. The steps must run in this order because each side
 * waits for the other's message.
 */
package com.sysalio.carconnectionevo.services.bluetooth.welcome

import timber.log.Timber
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.util.toUuid
import com.sysalio.sdip.welcome.v1.ClientHello
import com.sysalio.sdip.welcome.v1.ClientHelloResult
import com.sysalio.sdip.welcome.v1.WelcomeMessage
import app.dependency.DependencyResolver
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

class HandshakeProtocol(
    private val installationIdProvider: AppInstallationIdProvider
) {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(AppInstallationIdProvider::class.java)
    )

    /**
     * onHeadUnitId runs at most once, and only when the hello carries an id; onComplete runs only
     * if every step finishes without an IOException, so any failure skips it.
     */
    fun performHandshake(
        input: InputStream,
        output: OutputStream,
        onHeadUnitId: (UUID) -> Unit,
        onComplete: () -> Unit
    ) {
        try {
            val headUnitHello = readHeadUnitHello(input)
            with (Timber) {
                d("Received HeadUnitHello message: $headUnitHello")
                if (headUnitHello.hasHeadUnitId()) {
                    val headUnitId = headUnitHello.headUnitId
                    onHeadUnitId(headUnitId.toUuid())
                } else {
                    e("HeadUnitHello msg does not contain a HeadUnit id")
                }
            }
            sendClientHello(output)
            readClientHelloResult(input).let {
                Timber.d("Received ClientHelloResult: $it")
            }
            onComplete()
        } catch (e: IOException) {
            Timber.e(e, "Error while performing handshake")
        }
    }

    private fun readHeadUnitHello(stream: InputStream): WelcomeMessage {
        val welcomeMessage = WelcomeMessage.parseDelimitedFrom(stream)
        return welcomeMessage ?: throw IOException("No HeadUnitHello received")
    }

    private fun readClientHelloResult(stream: InputStream): ClientHelloResult {
        val welcomeSequence = ClientHelloResult.parseDelimitedFrom(stream)
        return welcomeSequence ?: throw IOException("No ClientHelloResult received")
    }

    private fun sendClientHello(outputStream: OutputStream) {
        val builder = ClientHello.newBuilder()
        builder.setClientId(installationIdProvider.installationUuid)
        val clientHello = builder.build()
        clientHello.writeDelimitedTo(outputStream)
        // Flushing sends the hello at once, since the next step blocks waiting for the reply.
        outputStream.flush()
    }


}
