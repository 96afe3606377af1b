package com.sysalio.carconnectionevo

import pairing.SystemInformationServiceFactory

/**
 * SystemInformationServiceFactory is created empty by its default constructor, a new instance per call.
 */
internal object SystemInformationServiceFactoryProvider : () -> SystemInformationServiceFactory {
    override fun invoke(): SystemInformationServiceFactory {
        return SystemInformationServiceFactory()
    }
}
