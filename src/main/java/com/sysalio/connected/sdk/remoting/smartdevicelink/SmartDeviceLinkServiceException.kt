package com.sysalio.connected.sdk.remoting.smartdevicelink

import com.sysalio.cegateway.CeGateway

/** A SmartDeviceLink call that failed, with its reason. */
class SmartDeviceLinkServiceException(val reason: SmartDeviceServiceExceptionReason) :
    RuntimeException("reason=$reason") {

    companion object {
        /** The exception of a refusal by the head unit, matched by the reason's name. */
        @JvmStatic
        fun transformException(e: CeGateway.SDL_ServiceException): SmartDeviceLinkServiceException {
            val reason = e.reason?.let { SmartDeviceServiceExceptionReason.valueOf(it.name) }
                ?: SmartDeviceServiceExceptionReason.INVALID_ARGUMENT
            return SmartDeviceLinkServiceException(reason).apply { stackTrace = e.stackTrace }
        }
    }
}
