package com.sysalio.carconnectionevo.services.bluetooth.welcome

import com.sysalio.carconnectionevo.providers.ProviderDescriptor
import com.sysalio.carconnectionevo.util.toUuid
import com.sysalio.sdip.welcome.v1.ClientHello
import com.sysalio.sdip.welcome.v1.ClientHelloResult
import com.sysalio.sdip.welcome.v1.HeadUnitHello
import di.DependencyContainer
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Manages Bluetooth communication in a "Welcome Message Handler" with HeadUnit.
 *
 * Contains steps 1-2 of the message exchange.
 *
 * @property installationIdProvider Provides the client id sent in the [ClientHello] message
 */
class HeadUnitHandshake(
    private val installationIdProvider: ProviderDescriptor,
) {
    constructor(dependencyContainer: DependencyContainer) : this(
        dependencyContainer.get(ProviderDescriptor::class.java),
    )

    /**
     * Performs the handshake: receives the HeadUnitHello, sends the ClientHello and
     * receives the ClientHelloResult.
     */
    fun performHandshake(
        input: InputStream,
        output: OutputStream,
        onHeadUnitId: (UUID) -> Unit,
        onComplete: () -> Unit,
    ) {
        // Only IOException is caught. onComplete sits in finally, so it runs exactly once on
        // success, on IOException and on any other exception.
        try {
            // 1) receive head unit hello msg
            val headUnitHello = readHeadUnitHello(input)
            Timber.d("Received HeadUnitHello message: $headUnitHello")
            // A HeadUnitHello without a head unit id is only logged; the handshake goes on and
            // onHeadUnitId is not called.
            if (headUnitHello.hasHeadUnitId()) {
                onHeadUnitId.invoke(headUnitHello.headUnitId.toUuid())
            } else {
                Timber.e("HeadUnitHello msg does not contain a HeadUnit id")
            }

            // 2) send "Client Hello" msg
            sendClientHello(output)
            // Read only after ClientHello is written and flushed. The result is logged but not
            // checked, so a rejection still ends in onComplete.
            val helloResult = readClientHelloResult(input)
            Timber.d("Received ClientHelloResult: $helloResult")

            /*
             * NOTE: errors from the headunit are only logged, not handled further.
             */
        } catch (e: IOException) {
            Timber.e(e, "Error while performing handshake")
        } finally {
            onComplete.invoke()
        }
    }

    /**
     * Deserializes the [InputStream] into a [HeadUnitHello] message.
     */
    fun readHeadUnitHello(stream: InputStream): HeadUnitHello {
        // parseDelimitedFrom returns null when the stream ends before a message starts; mapping
        // that to IOException lets performHandshake treat it like any read error.
        return HeadUnitHello.parseDelimitedFrom(stream) ?: throw IOException("No HeadUnitHello received")
    }

    /**
     * Deserializes the [InputStream] into a [ClientHelloResult] message.
     */
    fun readClientHelloResult(stream: InputStream): ClientHelloResult {
        return ClientHelloResult.parseDelimitedFrom(stream) ?: throw IOException("No ClientHelloResult received")
    }

    /**
     * Serializes the [ClientHello] message to the [OutputStream].
     */
    fun sendClientHello(stream: OutputStream) {
        val message = ClientHello.newBuilder()
            .setClientId(installationIdProvider.settings)
            .build()
        // Written length-delimited to match the parseDelimitedFrom framing used for the replies;
        // the flush sends it before the reply is awaited.
        message.writeDelimitedTo(stream)
        stream.flush()
    }
}
