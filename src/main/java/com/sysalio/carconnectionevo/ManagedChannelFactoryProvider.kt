/*
 * Supplies a new ManagedChannelFactory on every call, through one provider shared as INSTANCE.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory

internal class ManagedChannelFactoryProvider : () -> ManagedChannelFactory {
    override fun invoke(): ManagedChannelFactory = ManagedChannelFactory()

    companion object {
        // @JvmField lets Java read INSTANCE as a static field, with no getter.
        @JvmField
        val INSTANCE = ManagedChannelFactoryProvider()
    }
}
