package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.util.HeadUnitIdHasher

internal class CarConnectionEvoDependenciesSetUp45 : () -> HeadUnitIdHasher {
    override fun invoke(): HeadUnitIdHasher = HeadUnitIdHasher()

    /**
     * INSTANCE shares only this setup object; invoke still builds a new hasher each call.
     */
    companion object {
        @JvmField
        val INSTANCE = CarConnectionEvoDependenciesSetUp45()
    }
}
