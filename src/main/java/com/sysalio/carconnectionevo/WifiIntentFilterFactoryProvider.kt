/*
 * Singleton that returns a new WifiIntentFilterFactory, built with no arguments or resolver, on
 * every invoke.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.wifi.WifiIntentFilterFactory

    internal object WifiIntentFilterFactoryProvider : () -> WifiIntentFilterFactory {
        override fun invoke(): WifiIntentFilterFactory {
            return WifiIntentFilterFactory()
        }
    }
