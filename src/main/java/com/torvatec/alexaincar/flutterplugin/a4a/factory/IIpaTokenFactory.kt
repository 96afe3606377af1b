/*
 * Builds IpaAccessToken messages, either with customer id and access token or as a reset taking
 * only a message id.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaAccessToken

interface IIpaTokenFactory {
    fun make(globalCustomerId: String, accessToken: String, messageId: String): IpaAccessToken

    fun makeTokenReset(messageId: String): IpaAccessToken
}
