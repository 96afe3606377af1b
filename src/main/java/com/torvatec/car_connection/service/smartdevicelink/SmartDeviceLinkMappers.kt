/*
 * Converts SmartDeviceLink library types into the bridge types sent to Flutter. A link becomes a
 * BridgeSmartDeviceLinkData holding its id, service name and consumer, and a library error reason
 * becomes a bridge reason.
 */
package com.torvatec.car_connection.service.smartdevicelink

import com.torvatec.car_connection.BridgeSmartDeviceLinkConsumer
import com.torvatec.car_connection.BridgeSmartDeviceLinkData
import com.torvatec.car_connection.BridgeSmartDeviceLinkErrorReason
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLink
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkErrorReason

/**
 * Converts a [SmartDeviceLink] to a [BridgeSmartDeviceLinkData].
 */
fun SmartDeviceLink.toSdlLinkInfo(): BridgeSmartDeviceLinkData {
    return BridgeSmartDeviceLinkData(
        id = getId(),
        serviceName = getServiceName(),
        consumer = BridgeSmartDeviceLinkConsumer(getConsumer().id, getConsumer().name)
    )
}

/**
 * This when is used as an expression without an else branch, so it compiles only while it names
 * every library reason. Seven of the ten map to the bridge constant of the same name.
 */
fun SmartDeviceLinkErrorReason.toBridgeErrorReason(): BridgeSmartDeviceLinkErrorReason =
    when (this) {
        SmartDeviceLinkErrorReason.INVALID_ARGUMENT -> {
            BridgeSmartDeviceLinkErrorReason.INVALID_ARGUMENT
        }

        SmartDeviceLinkErrorReason.ALREADY_IN_USE -> {
            BridgeSmartDeviceLinkErrorReason.ALREADY_IN_USE
        }

        SmartDeviceLinkErrorReason.PERMISSION_DENIED -> {
            BridgeSmartDeviceLinkErrorReason.PERMISSION_DENIED
        }

        SmartDeviceLinkErrorReason.INADEQUATE_ENTITLEMENT -> {
            BridgeSmartDeviceLinkErrorReason.INADEQUATE_ENTITLEMENT
        }

        SmartDeviceLinkErrorReason.INVALID_LINK -> {
            BridgeSmartDeviceLinkErrorReason.INVALID_LINK
        }

        // The bridge side names this reason INVALID_SERVICE_NAME.
        SmartDeviceLinkErrorReason.INVALID_SERVICE -> {
            BridgeSmartDeviceLinkErrorReason.INVALID_SERVICE_NAME
        }

        SmartDeviceLinkErrorReason.BANNED_FOR_LIFECYCLE -> {
            BridgeSmartDeviceLinkErrorReason.BANNED_FOR_LIFECYCLE
        }

        SmartDeviceLinkErrorReason.EXCEEDS_BUFFER_SIZE -> {
            BridgeSmartDeviceLinkErrorReason.EXCEEDS_BUFFER_SIZE
        }

        // APP_ALREADY_REGISTERED and ALREADY_IN_USE both become ALREADY_IN_USE, so Flutter cannot
        // tell them apart.
        SmartDeviceLinkErrorReason.APP_ALREADY_REGISTERED -> {
            BridgeSmartDeviceLinkErrorReason.ALREADY_IN_USE
        }

        // A connection error reaches Flutter as NOT_SENDABLE_DUE_TO_HU_ERROR.
        SmartDeviceLinkErrorReason.CONNECTION_ERROR -> {
            BridgeSmartDeviceLinkErrorReason.NOT_SENDABLE_DUE_TO_HU_ERROR
        }
    }
