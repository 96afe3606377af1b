/*
 * Checks that EvreZaEventManager passes one key's vehicle events on to two kinds of listener: the
 * OEM app messages for CnPassthroughDataClient and the connection changes for registered
 * connection callbacks. The fake KeyService keeps the event callback registered for each key id
 * and records outgoing OEM messages; its other members answer true or do nothing. Events are fired
 * straight into the stored callback, as the phone maker's service would do. The key's callback is
 * removed from the service only after both the passthrough listener and the connection callback
 * have gone.
 */
package app.evreza

import com.torvatec.cn.evreza.EvreZaCallback2
import com.torvatec.cn.evreza.EvreZaEventCallback2
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.cn.evreza.RkeCallback
import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.KeyDataListener
import evreza.passthrough.CnPassthroughDataClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** Vehicle events of a phone maker's key service reach the passthrough and connection listeners. */
@RunWith(RobolectricTestRunner::class)
class EvreZaEventManagerTest {
    private class KeyService : RemoteKeylessEntryClient {
        /**
         * One callback per key id; a second registration for the same id replaces the first.
         */
        val events = mutableMapOf<String, EvreZaEventCallback2>()
        /**
         * Each sendVehicleOemAppMessage as a key id and payload pair.
         */
        val sent = mutableListOf<Pair<String, ByteArray>>()
        override fun registerEvreZaCallback(evreZaId: String, callback: EvreZaCallback2) {}
        override fun changeRkeStatusSubscription(evreZaId: String, excludeIds: IntArray, includeIds: IntArray, immediateUpdate: Boolean) = true
        override fun continueRkeAction(evreZaId: String, functionId: Int, actionId: Int, data: ByteArray) = true
        override fun registerEvreZaEventCallback(evreZaId: String, eventCallback: EvreZaEventCallback2) { events[evreZaId] = eventCallback }
        override fun registerRkeCallback(evreZaId: String, rkeCallback: RkeCallback) {}
        override fun requestRkeAction(evreZaId: String, functionId: Int, actionId: Int) = true
        override fun requestRkeStatus(evreZaId: String, functions: IntArray?) = true
        override fun sendVehicleOemAppMessage(evreZaId: String, message: ByteArray): Boolean { sent += evreZaId to message; return true }
        override fun stopRkeAction(evreZaId: String, functionId: Int, actionId: Int) = true
        override fun unregisterEvreZaEventCallback(evreZaId: String) { events.remove(evreZaId) }
        override fun unregisterRkeCallback(evreZaId: String) {}
    }

    @Test
    fun oemMessagesAndConnectionChangesReachTheirListeners() {
        val service = KeyService()
        val manager = EvreZaEventManager(service)
        // A wallet that can reach the vehicle; nothing else of it is used here.
        val wallet = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EvreZaProvider::class.java)) { _, method, _ ->
            method.name == "isUwbPairingPossible"
        } as EvreZaProvider
        val passthrough = CnPassthroughDataClient(RuntimeEnvironment.getApplication(), manager, wallet)
        val received = mutableListOf<String>()
        // The listener gets the key id and the payload, joined here as "id:payload".
        passthrough.setListener("key-1", KeyDataListener { id, data -> received += id + ":" + String(data) })
        val connections = mutableListOf<Boolean>()
        manager.registerConnectionCallback("key-1") { _, attached -> connections += attached }

        service.events.getValue("key-1").onVehicleOemAppMessageReceived("hello".toByteArray())
        service.events.getValue("key-1").onVehicleConnectionStatusUpdated(true)
        // sendData goes through the manager to sendVehicleOemAppMessage; the check below expects
        // exactly one send, for key-1.
        passthrough.sendData("key-1", byteArrayOf(7))
        assertEquals(listOf("key-1:hello"), received)
        assertEquals(listOf(true), connections)
        assertEquals("key-1", service.sent.single().first)

        // The key's events stay registered until neither listener is left.
        passthrough.clear()
        // After passthrough.clear the connection callback still holds the registration.
        assertTrue(service.events.containsKey("key-1"))
        manager.unregisterConnectionCallback("key-1")
        assertTrue(service.events.isEmpty())
    }
}
