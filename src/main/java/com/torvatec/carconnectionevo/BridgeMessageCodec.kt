/*
 * Extends Flutter's StandardMessageCodec so the bridge's own enum and data classes can cross the
 * platform channel. Writing emits a one-byte tag and then a payload in standard encoding: the
 * enum's raw Int, or the list returned by toList(). Reading reverses this. readValue reads the tag
 * byte and calls readValueOfType, which reads the payload and rebuilds the object with fromRaw or
 * fromList. Each tag must match between the two methods and with the codec at the other end of the
 * channel, or values decode as the wrong type.
 */
package com.torvatec.carconnectionevo

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 *  Message codec for the bridge's enum and data classes, written on the wire with the type tags 129 to 152.
 */
object BridgeMessageCodec : StandardMessageCodec() {
    /**
     * The tag byte has already been consumed when this runs, and each branch reads exactly one
     * nested value as the payload, so the buffer ends up just past this object. Tags with no
     * branch here go to the base implementation, which decodes the standard types.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // Byte is signed, so a tag byte of 0x81 arrives as -127. Comparing against
        // 129.toByte().toInt(), which is also -127, lets the branches match the unsigned numbers
        // the writer uses.
        return when (type.toInt()) {
            129.toByte().toInt() -> {
                // Enum payloads are read as a nullable Int, and a null payload yields null instead
                // of calling fromRaw.
                return (readValue(buffer) as Int?)?.let {
                    BridgeFeatureServicesAvailabilityOverWifiStatus.fromRaw(it)
                }
            }
            130.toByte().toInt() -> {
                return (readValue(buffer) as Int?)?.let {
                    BridgeUserConsentState.fromRaw(it)
                }
            }
            131.toByte().toInt() -> {
                return (readValue(buffer) as Int?)?.let {
                    BridgeSdipWifiConnectionState.fromRaw(it)
                }
            }
            132.toByte().toInt() -> {
                return (readValue(buffer) as Int?)?.let {
                    BridgeSdipBleConnectionState.fromRaw(it)
                }
            }
            133.toByte().toInt() -> {
                return (readValue(buffer) as Int?)?.let {
                    BridgeVehicleBrand.fromRaw(it)
                }
            }
            134.toByte().toInt() -> {
                return (readValue(buffer) as Int?)?.let {
                    BridgeVehicleGeneration.fromRaw(it)
                }
            }
            135.toByte().toInt() -> {
                return (readValue(buffer) as Int?)?.let {
                    BridgePairingState.fromRaw(it)
                }
            }
            136.toByte().toInt() -> {
                // Data class payloads are lists, and if the nested value is not a List the safe
                // cast gives null, so the branch returns null. Elements of the list may carry
                // their own tags, which come back through readValueOfType and are decoded before
                // fromList runs.
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeToken.fromList(it)
                }
            }
            137.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgePairingInformation.fromList(it)
                }
            }
            138.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeExtendedPairingInformation.fromList(it)
                }
            }
            139.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeServerCertificate.fromList(it)
                }
            }
            140.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeAccessCredentials.fromList(it)
                }
            }
            141.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeFeatureService.fromList(it)
                }
            }
            142.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeVehicleFeatureServices.fromList(it)
                }
            }
            143.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeWifiCredentials.fromList(it)
                }
            }
            144.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeFeatureServicesAvailabilityOverWifi.fromList(it)
                }
            }
            145.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeConnectableBleDevice.fromList(it)
                }
            }
            146.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeDateTime.fromList(it)
                }
            }
            147.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeUuid.fromList(it)
                }
            }
            148.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeSdipCoreDiscoveryInfo.fromList(it)
                }
            }
            149.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeAndroidNotificationTranslations.fromList(it)
                }
            }
            150.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeAndroidConfiguration.fromList(it)
                }
            }
            151.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeConfiguration.fromList(it)
                }
            }
            // This is the highest tag in use, so a new type needs a new number both here and in
            // writeValue.
            152.toByte().toInt() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    BridgeQuaroZoState.fromList(it)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * Branches are tried in order and each bridge type matches one of them. Any other value,
     * including null, lists and maps, falls through to the base implementation.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is BridgeFeatureServicesAvailabilityOverWifiStatus -> {
                // write takes an Int but keeps only the low eight bits, so 129 goes out as the
                // byte 0x81, which readValueOfType sees as -127.
                stream.write(129)
                // The raw Int is not a bridge type, so this recursive call reaches the base codec
                // and is written in the standard integer form.
                writeValue(stream, value.raw)
            }
            is BridgeUserConsentState -> {
                stream.write(130)
                writeValue(stream, value.raw)
            }
            is BridgeSdipWifiConnectionState -> {
                stream.write(131)
                writeValue(stream, value.raw)
            }
            is BridgeSdipBleConnectionState -> {
                stream.write(132)
                writeValue(stream, value.raw)
            }
            is BridgeVehicleBrand -> {
                stream.write(133)
                writeValue(stream, value.raw)
            }
            is BridgeVehicleGeneration -> {
                stream.write(134)
                writeValue(stream, value.raw)
            }
            is BridgePairingState -> {
                stream.write(135)
                writeValue(stream, value.raw)
            }
            is BridgeToken -> {
                stream.write(136)
                // The base codec writes each element of the list by calling writeValue again, so
                // nested bridge objects inside the list get their own tags.
                writeValue(stream, value.toList())
            }
            is BridgePairingInformation -> {
                stream.write(137)
                writeValue(stream, value.toList())
            }
            is BridgeExtendedPairingInformation -> {
                stream.write(138)
                writeValue(stream, value.toList())
            }
            is BridgeServerCertificate -> {
                stream.write(139)
                writeValue(stream, value.toList())
            }
            is BridgeAccessCredentials -> {
                stream.write(140)
                writeValue(stream, value.toList())
            }
            is BridgeFeatureService -> {
                stream.write(141)
                writeValue(stream, value.toList())
            }
            is BridgeVehicleFeatureServices -> {
                stream.write(142)
                writeValue(stream, value.toList())
            }
            is BridgeWifiCredentials -> {
                stream.write(143)
                writeValue(stream, value.toList())
            }
            is BridgeFeatureServicesAvailabilityOverWifi -> {
                stream.write(144)
                writeValue(stream, value.toList())
            }
            is BridgeConnectableBleDevice -> {
                stream.write(145)
                writeValue(stream, value.toList())
            }
            is BridgeDateTime -> {
                stream.write(146)
                writeValue(stream, value.toList())
            }
            is BridgeUuid -> {
                stream.write(147)
                writeValue(stream, value.toList())
            }
            is BridgeSdipCoreDiscoveryInfo -> {
                stream.write(148)
                writeValue(stream, value.toList())
            }
            is BridgeAndroidNotificationTranslations -> {
                stream.write(149)
                writeValue(stream, value.toList())
            }
            is BridgeAndroidConfiguration -> {
                stream.write(150)
                writeValue(stream, value.toList())
            }
            is BridgeConfiguration -> {
                stream.write(151)
                writeValue(stream, value.toList())
            }
            is BridgeQuaroZoState -> {
                stream.write(152)
                // After the tag, the list from toList() is the whole payload, and on the reading
                // side fromList receives the same list back.
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }
}
