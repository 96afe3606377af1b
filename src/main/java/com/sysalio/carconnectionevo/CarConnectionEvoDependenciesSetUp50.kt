package com.sysalio.carconnectionevo

import aw.a_2
import com.sysalio.carconnectionevo.util.appLifecycle.ProcessLifecycle

internal class CarConnectionEvoDependenciesSetUp50 : a_2<ProcessLifecycle> {
    override fun invoke(): ProcessLifecycle = ProcessLifecycle()

    /**
     * INSTANCE shares only this setup object; invoke still creates a new ProcessLifecycle.
     */
    companion object {
        @JvmField
        val INSTANCE = CarConnectionEvoDependenciesSetUp50()
    }
}
