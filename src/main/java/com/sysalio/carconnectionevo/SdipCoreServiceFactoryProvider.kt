/*
 * Singleton object that creates a new SdipCoreServiceFactory, taking no resolver, each time it is
 * invoked.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.internal.SdipCoreServiceFactory

    internal object SdipCoreServiceFactoryProvider : () -> SdipCoreServiceFactory {
        override fun invoke(): SdipCoreServiceFactory {
            return SdipCoreServiceFactory()
        }
    }
