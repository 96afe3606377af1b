package com.sysalio.carconnectionevo

import aw.a_2
import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory

internal class CarConnectionEvoDependenciesSetUp67 : a_2<ManagedChannelFactory> {
    override fun invoke(): ManagedChannelFactory = ManagedChannelFactory()

    companion object {
        @JvmField
        val INSTANCE = CarConnectionEvoDependenciesSetUp67()
    }
}
