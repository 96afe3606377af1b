/*
 * Builds an IpaStatus around a Status record that holds the caller's missing-Bluetooth-audio flag,
 * a second flag always set to true, and the message id.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaStatus

class IpaStatusFactory : IIpaStatusFactory {

    override fun make(messageId: String, missingBluetoothAudio: Boolean): IpaStatus {
        return IpaStatus(
            IpaStatus.IpaThirdParty(
                IpaStatus.Status(
                    missingBluetoothAudio,
                    true,
                    messageId
                )
            )
        )
    }
}
