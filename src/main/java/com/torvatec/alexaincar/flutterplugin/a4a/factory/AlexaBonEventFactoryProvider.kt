/*
 * Holds the five event factories given at construction and exposes them through
 * IAlexaBonEventFactoryProvider, doing no work of its own.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

class AlexaBonEventFactoryProvider(
    override val ipaHelloFactory: IIpaHelloFactory,
    override val ipaTokenFactory: IIpaTokenFactory,
    override val ipaStatusFactory: IIpaStatusFactory,
    override val ipaExternalErrorFactory: IIpaExternalErrorFactory,
    override val ipaMobileClientUserAgent: IIpaMobileClientUserAgentFactory
) : IAlexaBonEventFactoryProvider {
}
