/*
 * Shares one single-thread executor, created on first access, so broadcast tasks run one at a time
 * in order.
 */
package com.sysalio.carconnection.helpers

import java.util.concurrent.Executor
import java.util.concurrent.Executors

abstract class CarConnectionExecutors {
    internal companion object {
        private val broadcastSingleThreadExecutorLazy = lazy { Executors.newSingleThreadExecutor() }
        val broadcastSingleThreadExecutor: Executor get() = broadcastSingleThreadExecutorLazy.value
    }
}
