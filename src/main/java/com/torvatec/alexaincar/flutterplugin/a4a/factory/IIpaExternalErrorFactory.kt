/*
 * Builds the IpaError messages sent to the BON app: volume errors carry a device name, the others
 * only a message id.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaError

interface IIpaExternalErrorFactory {
    fun makeLowVolumeError(messageId: String, deviceName: String): IpaError

    fun makeNoBluetoothError(messageId: String): IpaError

    fun makeResetError(messageId: String): IpaError

    fun makeVeryLowVolumeError(messageId: String, deviceName: String): IpaError
}
