/*
 * Wraps a user agent string and a message id into MobileClientUserAgent inside IpaThirdParty and
 * returns it as an IpaMobileClientUserAgent, with no other processing.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaMobileClientUserAgent

class IpaMobileClientUserAgentFactory : IIpaMobileClientUserAgentFactory {

    override fun make(mobileClientUserAgentString: String, messageId: String): IpaMobileClientUserAgent {
        return IpaMobileClientUserAgent(IpaMobileClientUserAgent.IpaThirdParty(IpaMobileClientUserAgent.MobileClientUserAgent(mobileClientUserAgentString, messageId)))
    }
}
