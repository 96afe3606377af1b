/*
 * Translates reason codes from the SDK's service exceptions into this package's
 * SmartDeviceLinkErrorReason, so callers such as unregisterApp can rethrow them with their own
 * exception type.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceServiceExceptionReason

fun SmartDeviceServiceExceptionReason.toSmartDeviceLinkErrorReason(): SmartDeviceLinkErrorReason {
    // Each constant maps to the same-named constant. The when has no else branch, so adding a
    // source constant stops compilation until it is mapped here.
    return when (this) {
        SmartDeviceServiceExceptionReason.ALREADY_IN_USE -> SmartDeviceLinkErrorReason.ALREADY_IN_USE
        SmartDeviceServiceExceptionReason.BANNED_FOR_LIFECYCLE -> SmartDeviceLinkErrorReason.BANNED_FOR_LIFECYCLE
        SmartDeviceServiceExceptionReason.INADEQUATE_ENTITLEMENT -> SmartDeviceLinkErrorReason.INADEQUATE_ENTITLEMENT
        SmartDeviceServiceExceptionReason.INVALID_ARGUMENT -> SmartDeviceLinkErrorReason.INVALID_ARGUMENT
        SmartDeviceServiceExceptionReason.INVALID_LINK -> SmartDeviceLinkErrorReason.INVALID_LINK
        SmartDeviceServiceExceptionReason.INVALID_SERVICE -> SmartDeviceLinkErrorReason.INVALID_SERVICE
        SmartDeviceServiceExceptionReason.PERMISSION_DENIED -> SmartDeviceLinkErrorReason.PERMISSION_DENIED
        SmartDeviceServiceExceptionReason.EXCEEDS_BUFFER_SIZE -> SmartDeviceLinkErrorReason.EXCEEDS_BUFFER_SIZE
    }
}
