package com.torvatec.car_connection

import android.Manifest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Dart starts an MGU car connection (the connected SDK's CarConnection, aimed at a VM head unit
 * on this machine) and drives what hangs on it: C7 network events, C9 remote software upgrade,
 * C10/C19 Smart Device Link, C18 DeviceLink apps, C8 companion device pairing.
 */
@RunWith(RobolectricTestRunner::class)
class MguConnectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dart: CarDart

    private val config = BridgeCarConnectionConfiguration(
        BridgeMguConfiguration("127.0.0.1", "com.fenmetix", CarDart.ACL_ASSET, false, false, BridgeTargetType.VDT),
        null, false, true,
        BridgeNotificationTranslations("bt", "bt text", "bt mgu", "bt mgu text", "wifi", "wifi text", "connected", "connected text"),
        BridgeBrand.BMW)

    @Before
    fun setUp() {
        CarDart.resetCarConnection()
        CarDart.installTestAcl()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        dart = CarDart()
        dart.listen("CarConnectionManagerFlutterApi", "sendVinAvailable", "sendConnectingToCarWiFi",
            "sendTokenRequired", "sendVehicleInformationReceived", "sendBluetoothHandshakeSuccess",
            "sendPairingAborted", "sendCarNetworkConnectionChanged", "sendConnectionChanged")
        val reply = dart.call("CarConnectionManagerNativeApi", "start", config)
        assertEquals(BridgeStartCarConnectionError(BridgeStartCarConnectionErrorType.NONE, ""), reply!![0])
    }

    @After
    fun tearDown() {
        dart.call("CarConnectionManagerNativeApi", "stop")
        CarDart.resetCarConnection()
    }

    @Test
    fun dartHearsThatNeitherWifiNorBluetoothReachTheCar() {
        assertTrue(dart.awaitUntil { dart.received.count { it.first == "sendCarNetworkConnectionChanged" } >= 2 })
        val states = dart.received.filter { it.first == "sendCarNetworkConnectionChanged" }.map { it.second[0] }.toSet()
        assertEquals(setOf(
            BridgeCarNetworkConnectionChanged(BridgeNetworkConnectionType.WIFI_TCP, BridgeNetworkConnectionState.DISCONNECTED),
            BridgeCarNetworkConnectionChanged(BridgeNetworkConnectionType.BLUETOOTH, BridgeNetworkConnectionState.DISCONNECTED),
        ), states)
        // Without a connected head unit there is no vehicle information to send.
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "requestVehicleInformation"))
        assertTrue(dart.received.none { it.first == "sendVehicleInformationReceived" })
    }

    @Test
    fun remoteSoftwareUpgradeIsNotRegisteredWithoutTheCar() {
        assertEquals(listOf<Any?>(false), dart.call("RemoteSoftwareUpgradeUploadServiceNativeApi", "isRegistered"))
        assertEquals(listOf<Any?>(null), dart.call("RemoteSoftwareUpgradeUploadServiceNativeApi", "deregisterUploader"))
    }

    @Test
    fun smartDeviceLinkAppRegistersOnceAndUnregisters() {
        val appData = BridgeSmartDeviceLinkAppData("navigation", "device-1", "Phone",
            BridgeSmartDeviceLinkCapabilities("Navigation", 1000, 4096, 10, BridgeSmartDeviceLinkLevel.MEDIUM,
                BridgeSmartDeviceLinkLevel.LOW))
        assertEquals(listOf<Any?>(false), dart.call("SmartDeviceLinkNativeApi", "isRegistered", "navigation"))
        assertEquals(listOf<Any?>(null), dart.call("SmartDeviceLinkNativeApi", "register", appData))
        assertEquals(listOf<Any?>(true), dart.call("SmartDeviceLinkNativeApi", "isRegistered", "navigation"))
        assertEquals(listOf<Any?>(null), dart.call("SmartDeviceLinkNativeApi", "unregister", "navigation"))
        assertEquals(listOf<Any?>(false), dart.call("SmartDeviceLinkNativeApi", "isRegistered", "navigation"))
        // A second registration of a registered service is refused by the Smart Device Link manager.
        assertEquals(listOf<Any?>(null), dart.call("SmartDeviceLinkNativeApi", "register", appData))
        val refused = dart.call("SmartDeviceLinkNativeApi", "register", appData)!!
        assertEquals("SmartDeviceLinkException", refused[0])
        assertTrue((refused[1] as String).contains("APP_ALREADY_REGISTERED"))
    }

    @Test
    fun deviceLinkAppRegistersAndDeregisters() {
        val deviceLinkApp = BridgeDeviceLinkApp("oap.example", "weather", 443)
        assertEquals(listOf<Any?>(false), dart.call("DeviceLinkNativeApi", "deregister", deviceLinkApp))
        assertEquals(listOf<Any?>(true), dart.call("DeviceLinkNativeApi", "register", deviceLinkApp))
        assertEquals(listOf<Any?>(null), dart.call("DeviceLinkNativeApi", "sendJson",
            BridgeDeviceLinkData("weather", "{\"a\":1}".toByteArray(), deviceLinkApp)))
        assertEquals(listOf<Any?>(true), dart.call("DeviceLinkNativeApi", "deregister", deviceLinkApp))
    }

    @Test
    fun companionDevicePairingSeesNoVehicle() {
        assertEquals(listOf<Any?>(BridgeCompanionDevicePairingStatus.NO_VEHICLE_CONNECTED),
            dart.call("CompanionDevicePairingNativeApi", "getCompanionDevicePairingStatus", BridgeBrand.BMW))
        @Suppress("DEPRECATION") app.getSystemService(android.net.wifi.WifiManager::class.java).isWifiEnabled = false
        assertEquals(listOf<Any?>(false), dart.call("CompanionDevicePairingNativeApi", "isWifiEnabled"))
        @Suppress("DEPRECATION") app.getSystemService(android.net.wifi.WifiManager::class.java).isWifiEnabled = true
        assertEquals(listOf<Any?>(true), dart.call("CompanionDevicePairingNativeApi", "isWifiEnabled"))
    }
}
