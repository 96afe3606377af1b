/*
 * Converts SDK SmartDeviceLink types into their bridge counterparts for the Flutter layer. A link
 * becomes LinkData carrying its id, its service name and its consumer's name and type, and each
 * SDK error reason maps to one bridge reason.
 */
package com.torvatec.car_connection.service.smartdevicelink

import com.torvatec.car_connection.BridgeEvent
import com.torvatec.car_connection.BridgeSmartDeviceLinkErrorReason
import com.torvatec.car_connection.LinkData
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLink
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkErrorReason

internal fun SmartDeviceLink.toBridgeLink() = LinkData(id = id, serviceName = serviceName, event = BridgeEvent(consumer.name,consumer.type));


/**
 * The when is used as an expression with no else branch, so it must cover every SDK enum constant;
 * a new constant fails compilation until it is mapped.
 */
internal fun SmartDeviceLinkErrorReason.toBridgeErrorReason(): BridgeSmartDeviceLinkErrorReason =
		when (this) {
			SmartDeviceLinkErrorReason.INVALID_ARGUMENT -> BridgeSmartDeviceLinkErrorReason.INVALID_ARGUMENT
			SmartDeviceLinkErrorReason.ALREADY_IN_USE -> BridgeSmartDeviceLinkErrorReason.ALREADY_IN_USE
			SmartDeviceLinkErrorReason.PERMISSION_DENIED -> BridgeSmartDeviceLinkErrorReason.PERMISSION_DENIED
			SmartDeviceLinkErrorReason.INADEQUATE_ENTITLEMENT -> BridgeSmartDeviceLinkErrorReason.INADEQUATE_ENTITLEMENT
			SmartDeviceLinkErrorReason.INVALID_LINK -> BridgeSmartDeviceLinkErrorReason.INVALID_LINK
			SmartDeviceLinkErrorReason.INVALID_SERVICE -> BridgeSmartDeviceLinkErrorReason.INVALID_SERVICE_NAME
			SmartDeviceLinkErrorReason.BANNED_FOR_LIFECYCLE -> BridgeSmartDeviceLinkErrorReason.BANNED_FOR_LIFECYCLE
			SmartDeviceLinkErrorReason.EXCEEDS_BUFFER_SIZE -> BridgeSmartDeviceLinkErrorReason.EXCEEDS_BUFFER_SIZE
			// Two SDK reasons share one bridge value, so an already registered app reaches Flutter
			// in the same way as ALREADY_IN_USE.
			SmartDeviceLinkErrorReason.APP_ALREADY_REGISTERED -> BridgeSmartDeviceLinkErrorReason.ALREADY_IN_USE
			SmartDeviceLinkErrorReason.CONNECTION_ERROR -> BridgeSmartDeviceLinkErrorReason.NOT_SENDABLE_DUE_TO_HU_ERROR
		}
