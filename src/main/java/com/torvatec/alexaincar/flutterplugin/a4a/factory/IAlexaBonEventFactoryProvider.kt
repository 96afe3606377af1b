package com.torvatec.alexaincar.flutterplugin.a4a.factory

/**
 * The factories of the messages sent to the BON app.
 */
interface IAlexaBonEventFactoryProvider {
    val ipaHelloFactory: IIpaHelloFactory
    val ipaTokenFactory: IIpaTokenFactory
    val ipaStatusFactory: IIpaStatusFactory
    val ipaExternalErrorFactory: IIpaExternalErrorFactory
    val ipaMobileClientUserAgent: IIpaMobileClientUserAgentFactory
}
