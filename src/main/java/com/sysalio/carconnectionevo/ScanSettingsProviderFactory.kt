/*
 * Stateless singleton returning a new ScanSettingsProvider, built without arguments, per call.
 */
package com.sysalio.carconnectionevo

import bluetooth.scan.ScanSettingsProvider

internal object ScanSettingsProviderFactory : () -> ScanSettingsProvider {
    override fun invoke(): ScanSettingsProvider {
        return ScanSettingsProvider()
    }
}
