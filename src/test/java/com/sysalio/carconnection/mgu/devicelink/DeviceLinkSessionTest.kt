/*
 * Runs a device-link session against an in-memory channel and an app object that is both the
 * connection callback and the data handler. Messages travel as bytes plus a key made of a type
 * letter, a colon, the app name and, for JSON, a destination. The tests read what the session
 * sends from the channel's sent list and play the head unit's side with transmit. The first test
 * follows offer, acknowledge and JSON in both directions; the second follows a malformed
 * acknowledge and then a rejection.
 */
package com.sysalio.carconnection.mgu.devicelink

import app.support.Logger2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceLinkSessionTest {

    /**
     * Discards every message so the session can log without output.
     */
    private val logger = object : Logger2 {
        override fun verbose(msg: String) {}
        override fun debug(msg: String) {}
        override fun warn(msg: String) {}
        override fun error(msg: String, throwable: Throwable?) {}
    }

    private class Channel : DeviceLinkChannel {
        /**
         * Each send is recorded as its key and its UTF-8 text, or null when the session sends no
         * bytes.
         */
        val sent = mutableListOf<Pair<String, String?>>()
        override fun setEnabled(enable: Boolean) {}
        override fun send(bytes: ByteArray?, propertyUuid: String) {
            sent += propertyUuid to bytes?.toString(Charsets.UTF_8)
        }
        override fun close() {}
    }

    private class App : DeviceLinkCallback, DeviceLinkHandler {
        var link: DeviceLink? = null
        val errors = mutableListOf<DeviceLinkConnectionError>()
        val json = mutableListOf<Pair<String, String>>()
        override fun getHostName() = "hu"
        override fun getConnectionInfo() = DeviceLinkConnectionInfo("nav", 3)
        /**
         * Keeps the link and installs itself as its handler, so JSON that reaches the link after
         * connection lands in json.
         */
        override fun onConnection(link: DeviceLink) { this.link = link; link.handler = this }
        override fun onError(error: DeviceLinkConnectionError) { errors += error }
        override fun onDisconnect(deviceLink: DeviceLink) {}
        override fun onJsonData(deviceLink: DeviceLink, jsonData: String, destination: String) { json += destination to jsonData }
        override fun onBinaryData(deviceLink: DeviceLink, bytes: ByteArray, destination: String) {}
    }

    /**
     * The executor runs each task at once on the calling thread, so every effect of setChannel or
     * transmit is visible when the call returns.
     */
    private val session = DeviceLinkFactoryImpl(logger) { it.run() }.createSession("hu")
    private val channel = Channel()
    private val app = App()

    @Test
    fun handshakeAcknowledgeConnectsTheAppAndRoutesItsJson() {
        val connected = mutableListOf<DeviceLinkCallback>()
        session.setRegistry(object : DeviceLinkRegistry {
            override fun addCallback(callback: DeviceLinkCallback) { connected += callback }
            override fun removeCallback(callback: DeviceLinkCallback) {}
        })
        session.addListener(app)
        session.setChannel(channel)

        // Attaching the channel while a listener is registered sends exactly one offer, keyed by
        // the app name from getConnectionInfo.
        val (key, offer) = channel.sent.single()
        assertEquals("O:nav", key)
        assertTrue(offer!!.contains("\"appName\":\"nav\""))

        // The offer itself is sent back as the acknowledge, and that is enough for the session to
        // connect the app and add it to the registry.
        session.transmit(offer.toByteArray(), "A:nav")
        assertNotNull(app.link)
        assertEquals(listOf<DeviceLinkCallback>(app), connected)

        // The part after the second colon becomes the destination argument of onJsonData.
        session.transmit("{\"a\":1}".toByteArray(), "J:nav:route")
        assertEquals(listOf("route" to "{\"a\":1}"), app.json)

        app.link!!.sendJson("{}", "reply")
        // Outgoing JSON uses the same key shape, with the app name filled in by the session.
        assertEquals("J:nav:reply" to "{}", channel.sent.last())
    }

    @Test
    fun malformedAcknowledgeIsAnsweredWithAnErrorAndRejectionReachesTheApp() {
        session.addListener(app)
        session.setChannel(channel)

        session.transmit("not json".toByteArray(), "A:nav")
        val (key, error) = channel.sent.last()
        assertEquals("E:nav", key)
        // Unparseable acknowledge data is answered on the E key with code 0.
        assertTrue(error!!.startsWith("{\"code\":0,"))

        session.transmit("{\"code\":1,\"message\":\"no\"}".toByteArray(), "E:nav")
        // An incoming error with code 1 maps to CONNECTION_REJECTED, and no link is created.
        assertEquals(DeviceLinkConnectionErrorCode.CONNECTION_REJECTED, app.errors.single().errorCode)
        assertEquals(null, app.link)
    }
}
