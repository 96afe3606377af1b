/*
 * Builds the IpaHello message for a given message id.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaHello

interface IIpaHelloFactory {
    fun make(messageId: String): IpaHello
}
