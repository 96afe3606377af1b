/*
 * Contract for building an IpaStatus per message id, with missingBluetoothAudio defaulting to
 * false.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaStatus

interface IIpaStatusFactory {
    fun make(messageId: String, missingBluetoothAudio: Boolean = false): IpaStatus
}
