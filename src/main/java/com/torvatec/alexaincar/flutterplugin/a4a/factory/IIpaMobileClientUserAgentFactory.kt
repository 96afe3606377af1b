/*
 * Builds the reply that carries a user agent string under the given message id.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaMobileClientUserAgent

interface IIpaMobileClientUserAgentFactory {
    fun make(mobileClientUserAgentString: String, messageId: String): IpaMobileClientUserAgent
}
