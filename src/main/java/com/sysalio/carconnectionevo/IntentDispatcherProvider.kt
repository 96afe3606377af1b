/*
 * Returns the one EvoActivityResultDispatcher it was built with on every call, typed as
 * IntentDispatcher.
 */
package com.sysalio.carconnectionevo

import app.intent.EvoActivityResultDispatcher
import app.intent.IntentDispatcher

internal class IntentDispatcherProvider(private val intentRouter: EvoActivityResultDispatcher) : () -> IntentDispatcher {
    override fun invoke(): IntentDispatcher = intentRouter
}
