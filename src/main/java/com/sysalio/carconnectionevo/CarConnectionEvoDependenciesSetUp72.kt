package com.sysalio.carconnectionevo

import aw.a_2
import app.intent.EvoActivityResultDispatcher
import app.intent.IntentDispatcher

internal class CarConnectionEvoDependenciesSetUp72(private val intentRouter: EvoActivityResultDispatcher) : a_2<IntentDispatcher> {
    /**
     * Returns the injected dispatcher itself, so every call yields the same instance.
     */
    override fun invoke(): IntentDispatcher = intentRouter
}
