package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory

internal class CarConnectionEvoDependenciesSetUp67 : () -> ManagedChannelFactory {
    override fun invoke(): ManagedChannelFactory = ManagedChannelFactory()

    companion object {
        @JvmField
        val INSTANCE = CarConnectionEvoDependenciesSetUp67()
    }
}
