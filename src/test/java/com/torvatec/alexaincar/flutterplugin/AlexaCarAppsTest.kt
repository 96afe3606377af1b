/*
 * Tests the car-app side of the Alexa-in-car plugin under Robolectric by calling its Pigeon
 * channels and replacing the car connection. Before each test, a dynamic proxy becomes
 * CarConnectionManager.instance. It records the DeviceLink and A4A apps that start registers and
 * drops the ones that stop unregisters. Tests then drive those recorded apps through
 * FakeDeviceLink and FakeCdsManager and check what the apps send back. call encodes an argument
 * list on a channel and returns the single element of the decoded reply, while listen records in
 * toDart what the plugin sends towards Dart. Each test must call start before touching the
 * registered apps, and the @After step stops the bridge and resets the car connection.
 */
package com.torvatec.alexaincar.flutterplugin

import app.cds.A4aApp
import app.cds.CdsListener
import app.cds.CdsManager
import com.sysalio.carconnection.mgu.devicelink.DeviceLink
import com.torvatec.car_connection.CarDart
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkCallback
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkHandler
import com.torvatec.alexaincar.flutterplugin.bridge.AlexaInCarConfiguration
import com.torvatec.alexaincar.flutterplugin.bridge.AlexaInCarServiceBridgeBase
import com.torvatec.alexaincar.flutterplugin.bridge.AlexaInCarVehicleJsonInfo
import com.torvatec.alexaincar.flutterplugin.bridge.AlexaInCarVehicleJsonInfoServiceBridge
import com.torvatec.alexaincar.flutterplugin.bridge.ErrorResult
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.waitFor
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.RegisteredEngine
import java.lang.reflect.Proxy
import java.util.Collections
import manager.CarConnectionManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AlexaCarAppsTest {
    /**
     * The one engine whose dartExecutor both call and listen use, so messages the plugin sends
     * reach the handlers that listen installs.
     */
    private val dart = RegisteredEngine()

    init {
        AlexaStreamingFacadeTest.promptsAlreadySynchronized(RuntimeEnvironment.getApplication())
    }
    /**
     * Filled by listen's handlers and polled through waitFor, so the list is synchronized for
     * access from more than one thread.
     */
    private val toDart: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())

    private val deviceLinkApps = mutableListOf<DeviceLinkCallback>()
    private val a4aApps = mutableListOf<A4aApp>()

    /** The car connection (outside this part) only keeps the apps that Alexa registers. */
    @Before
    fun carConnection() {
        CarDart.resetCarConnection()
        // Only the four registration methods change state, adding to or removing from the two
        // lists; every method called on the proxy, those four included, gets null back.
        CarConnectionManager.instance = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(CarConnectionManager::class.java)
        ) { _, method, args ->
            when (method.name) {
                "registerDeviceLinkApp" -> deviceLinkApps.add(args[0] as DeviceLinkCallback)
                "unregisterDeviceLinkApp" -> deviceLinkApps.remove(args[0])
                "addCarListener" -> a4aApps.add(args[0] as A4aApp)
                "removeCarListener" -> a4aApps.remove(args[0])
            }
            null
        } as CarConnectionManager
    }

    @After
    fun stop() {
        // Runs after every test, also after startRegistersBothCarAppsAndStopReleasesThem has
        // already stopped the bridge, and only then releases the facade and resets the connection.
        call(AlexaInCarServiceBridgeBase.codec, "AlexaInCarServiceBridgeBase.stop")
        AlexaStreamingFacadeTest.release()
        CarDart.resetCarConnection()
    }

    @Test
    fun startRegistersBothCarAppsAndStopReleasesThem() {
        // A successful start is expected to answer with ErrorResult(false, "").
        assertEquals(ErrorResult(false, ""), start())
        assertEquals(1, registeredDeviceLinkApps().size)
        assertEquals(listOf("AlexaInCar"), registeredA4aApps().map { it.appName })

        call(AlexaInCarServiceBridgeBase.codec, "AlexaInCarServiceBridgeBase.stop")
        // A sum of 0 shows that stop reached both unregister calls on the proxy, which removed
        // exactly the apps start had added.
        assertEquals(0, registeredDeviceLinkApps().size + registeredA4aApps().size)
    }

    @Test
    fun theMguAppAnswersAnAccountRequestWithTheAccountAndVehicle() {
        start()
        // The account is set before the link connects, so the reply to "account-get" can carry it.
        setAccount("gcid-1", "app/1.0", "token-1")
        val app = registeredDeviceLinkApps().single()
        val link = FakeDeviceLink()
        assertEquals("alexa-in-car", app.connectionInfo.appName)
        // The host name is the second field of the configuration that start passes.
        assertEquals("oap.example", app.hostName)

        app.onConnection(link)
        // getHandler is non-null here only because onConnection installed a handler through
        // setHandler.
        link.getHandler()!!.onJsonData(link, "{}", "account-get")

        // Exactly one message is expected, keyed "account-info", holding the gcid and user agent
        // from setAccount plus the VIN "mockVin".
        val (json, key) = link.sent.single()
        assertEquals("account-info", key)
        val account = JSONObject(json)
        assertEquals("gcid-1", account.getString("gcid"))
        assertEquals("app/1.0", account.getString("mobileClientUserAgent"))
        assertEquals("mockVin", account.getString("vin"))
    }

    @Test
    fun theHeadUnitLanguageFromTheMguGoesToDartAsVehicleJson() {
        // The handler is installed before start, so it is already listening when the plugin
        // forwards the language.
        listen(AlexaInCarVehicleJsonInfoServiceBridge.codec, "AlexaInCarVehicleJsonInfoServiceBridge.sendVehicleJsonInfo")
        start()
        val link = FakeDeviceLink()
        registeredDeviceLinkApps().single().onConnection(link)

        link.getHandler()!!.onJsonData(link, "{\"language\":\"de_DE\"}", "hu-language")

        waitFor { toDart.isNotEmpty() }
        // The head unit's JSON string reaches Dart unchanged as the single field of
        // AlexaInCarVehicleJsonInfo.
        assertEquals(AlexaInCarVehicleJsonInfo.fromList(listOf("{\"language\":\"de_DE\"}")), toDart.single().second)
    }

    @Test
    fun theA4aAppAnswersTheBonAppsTokenRequestThroughDart() {
        listen(StandardMessageCodec.INSTANCE, "AlexaInCarAccountInfoServiceBridge.requestTokenRefresh")
        start()
        val cds = FakeCdsManager()
        registeredA4aApps().single().onConnected(cds)
        // These keys come from registerRawListener calls made in onConnected.
        assertTrue(cds.listeners.keys.containsAll(listOf("cds.apiRegistry", "api.ipaThirdParty", "vehicle.VIN")))

        // The refresh request reaches the app through receive. Once it has reached Dart,
        // setAccount supplies token-2, which the app writes back through setRawValue.
        cds.receive("api.ipaThirdParty", "{\"ipaThirdParty\":{\"refreshOmcTokenRequest\":{\"messageId\":\"bon.1\"}}}")
        waitFor { toDart.isNotEmpty() }
        setAccount("gcid-1", "app/1.0", "token-2")

        // written may hold other writes, so the last one carrying omcAuthenticationInfo is taken.
        val token = cds.written.map { JSONObject(it.second) }.last { it.getJSONObject("ipaThirdParty").has("omcAuthenticationInfo") }
        assertEquals("token-2", token.getJSONObject("ipaThirdParty").getJSONObject("omcAuthenticationInfo").getString("accessToken"))
    }

    private fun start() = call(AlexaInCarServiceBridgeBase.codec, "AlexaInCarServiceBridgeBase.start",
        AlexaInCarConfiguration("https://gateway.example/", "oap.example", "key-1"))

    private fun setAccount(gcid: String, userAgent: String, token: String?) =
        call(StandardMessageCodec.INSTANCE, "AlexaInCarAccountInfoServiceBridgeBase.setAccountInfo", gcid, userAgent, token)

    /**
     * The reply is read with reply!!, so this helper needs the reply callback to have run before
     * send returns. Arguments go out as one list, and the reply list must hold exactly one
     * element.
     */
    private fun call(codec: MessageCodec<Any?>, api: String, vararg args: Any?): Any? {
        var reply: List<*>? = null
        dart.engine.dartExecutor.send("$CHANNELS$api", codec.encodeMessage(args.toList())) { reply = codec.decodeMessage(it) as List<*>? }
        return reply!!.single()
    }

    private fun listen(codec: MessageCodec<Any?>, api: String) {
        dart.engine.dartExecutor.setMessageHandler("$CHANNELS$api") { message, reply ->
            toDart.add(api to (codec.decodeMessage(message) as List<*>?)?.firstOrNull())
            reply.reply(codec.encodeMessage(listOf(null)))
        }
    }

    /**
     * Returns the live list rather than a copy, so later registrations show up.
     */
    private fun registeredDeviceLinkApps(): List<DeviceLinkCallback> = deviceLinkApps

    private fun registeredA4aApps(): List<A4aApp> = a4aApps

    class FakeDeviceLink : DeviceLink {
        private var linkHandler: DeviceLinkHandler? = null
        /**
         * Each sendJson adds one (json, key) pair in call order; sendBinary is ignored.
         */
        val sent = mutableListOf<Pair<String, String>>()
        override fun sendBinary(bytes: ByteArray, key: String) = Unit
        override fun sendJson(jsonData: String, key: String) {
            sent.add(jsonData to key)
        }
        override fun setHandler(handler: DeviceLinkHandler) {
            linkHandler = handler
        }
        override fun getHandler() = linkHandler
        override fun setConnected(connected: Boolean) = Unit
    }

    class FakeCdsManager : CdsManager {
        /**
         * Raw listeners per property name; receive reaches only these, not those passed to
         * registerListener.
         */
        val listeners = mutableMapOf<String, MutableList<CdsListener>>()
        /**
         * Synchronized like toDart, since the plugin writes it while the test reads it after
         * waitFor.
         */
        val written: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())
        override fun registerRawListener(propertyName: String, interval: Int, listener: CdsListener) {
            listeners.getOrPut(propertyName) { mutableListOf() }.add(listener)
        }
        override fun unregisterRawListener(propertyName: String, listener: CdsListener) {
            listeners[propertyName]?.remove(listener)
        }
        override fun registerListener(propertyName: String, interval: Int, listener: CdsListener) = Unit
        override fun unregisterListener(propertyName: String, listener: CdsListener) = Unit
        override fun getValue(propertyName: String): Any? = null
        override fun isConnected() = true
        override fun setRawValue(propertyName: String, rawValue: String) {
            written.add(propertyName to rawValue)
        }
        /**
         * Delivery iterates over a copy, so a listener that unregisters during onDataReceived does
         * not change the list being walked.
         */
        fun receive(propertyName: String, value: String) =
            listeners[propertyName].orEmpty().toList().forEach { it.onDataReceived(propertyName, Result.success(value)) }
    }

    private companion object {
        /**
         * Prefix for each channel name; for example, start goes out on this prefix followed by
         * "AlexaInCarServiceBridgeBase.start".
         */
        const val CHANNELS = "dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin."
    }
}
