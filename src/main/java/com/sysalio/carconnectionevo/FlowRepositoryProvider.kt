/*
 * Exposes the held EvoActivityResultDispatcher as the FlowRepository; every call returns that same
 * instance.
 */
package com.sysalio.carconnectionevo

import app.intent.EvoActivityResultDispatcher
import events.FlowRepository

class FlowRepositoryProvider(
    private val intentRouter: EvoActivityResultDispatcher,
) : () -> FlowRepository {
    override fun invoke(): FlowRepository = intentRouter
}
