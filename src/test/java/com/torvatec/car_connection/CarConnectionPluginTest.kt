/*
 * Builds one CarDart, whose engine registers the plugins through GeneratedPluginRegistrant, and
 * asserts that every listed method of every native Pigeon API has a platform handler. The check
 * reads the DartExecutor's handler map by reflection: no message is sent and no handler runs. A
 * missing handler fails with its "api.method" in the message.
 */
package com.torvatec.car_connection

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The registrant adds the plugin, and every host API of it answers Dart. */
@RunWith(RobolectricTestRunner::class)
class CarConnectionPluginTest {

    @Test
    fun everyHostApiIsSetUp() {
        val dart = CarDart()
        // Each key is joined with PREFIX and a method as "<api>.<method>" to form the channel
        // name. A Pigeon method is only checked if it is listed here.
        val channels = mapOf(
            "CarConnectionManagerNativeApi" to listOf("start", "stop", "setToken", "deleteClientCertificates",
                "getDeviceFriendlyName", "requestVehicleInformation", "setNativeConnectionLogLevel"),
            "CompanionDevicePairingNativeApi" to listOf("triggerCompanionDevicePairing", "removeAllAssociations",
                "isWifiEnabled", "isWifiConnected", "getWifiSSID", "getCompanionDevicePairingStatus"),
            "DeviceLinkNativeApi" to listOf("register", "deregister", "sendData", "sendJson"),
            "HelloProtocolNativeApi" to listOf("requestUserConsent", "requestWiFiCredentialsExchange"),
            "RemoteSoftwareUpgradeUploadServiceNativeApi" to listOf("isRegistered", "registerUploader", "deregisterUploader"),
            "CarDataServerNativeApi" to listOf("isConnected", "requestValue", "registerListener", "unregisterListener"),
            "SmartDeviceLinkNativeApi" to listOf("registerSmartDeviceLinkListener", "unregisterSmartDeviceLinkListener",
                "unregister", "register", "isRegistered", "sendData", "updateCapacity", "closeSmartDeviceLink"),
        )
        for ((api, methods) in channels) {
            for (method in methods) {
                // The loop stops at the first method without a handler; the methods after it are
                // not checked in that run.
                assertTrue("$api.$method has no handler", dart.isHandled(api, method))
            }
        }
    }
}
