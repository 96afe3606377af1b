/*
 * Singleton object returning a new IpAddressSelector, constructed without arguments, on each
 * invoke.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.discovery.IpAddressSelector

internal object IpAddressSelectorProvider : () -> IpAddressSelector {
    override fun invoke(): IpAddressSelector {
        return IpAddressSelector()
    }
}
