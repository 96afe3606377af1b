/*
 * Stateless singleton returning a new, argument-free ScanFilterProvider on each invoke.
 */
package com.sysalio.carconnectionevo

import bluetooth.scan.ScanFilterProvider

internal object ScanFilterProviderFactory : () -> ScanFilterProvider {
    override fun invoke(): ScanFilterProvider {
        return ScanFilterProvider()
    }
}
