/*
 * Creates a new ProcessLifecycle per invoke; INSTANCE shares only this provider, not any
 * ProcessLifecycle.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.util.appLifecycle.ProcessLifecycle

internal class ProcessLifecycleProvider : () -> ProcessLifecycle {
    override fun invoke(): ProcessLifecycle = ProcessLifecycle()

    companion object {
        @JvmField
        val INSTANCE = ProcessLifecycleProvider()
    }
}
