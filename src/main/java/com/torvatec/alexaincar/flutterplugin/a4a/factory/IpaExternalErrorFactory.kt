/*
 * Builds IpaError messages, each an ExternalError inside IpaThirdParty keyed by a message id. The
 * two volume errors share makeDeviceInformationError, which attaches the device name. The
 * Bluetooth error uses a fixed error string with no device details, and the reset error carries
 * only the message id.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaError

class IpaExternalErrorFactory : IIpaExternalErrorFactory {

    /**
     * The error string is errorType.name, so VOLUME_LOW is sent as "VOLUME_LOW", and renaming an
     * ErrorType constant changes what is sent.
     */
    private fun makeDeviceInformationError(
        messageId: String,
        errorType: IpaError.ErrorType,
        deviceName: String
    ): IpaError {
        return IpaError(
            IpaError.IpaThirdParty(
                IpaError.ExternalError(
                    messageId,
                    errorType.name,
                    IpaError.DeviceErrorInformation(deviceName)
                )
            )
        )
    }

    override fun makeLowVolumeError(messageId: String, deviceName: String): IpaError {
        return makeDeviceInformationError(messageId, IpaError.ErrorType.VOLUME_LOW, deviceName)
    }

    override fun makeNoBluetoothError(messageId: String): IpaError {
        return IpaError(IpaError.IpaThirdParty(IpaError.ExternalError(messageId, "BLUETOOTH_REQUIRED")))
    }

    override fun makeResetError(messageId: String): IpaError {
        return IpaError(IpaError.IpaThirdParty(IpaError.ExternalError(messageId)))
    }

    override fun makeVeryLowVolumeError(messageId: String, deviceName: String): IpaError {
        return makeDeviceInformationError(messageId, IpaError.ErrorType.VOLUME_VERY_LOW, deviceName)
    }
}
