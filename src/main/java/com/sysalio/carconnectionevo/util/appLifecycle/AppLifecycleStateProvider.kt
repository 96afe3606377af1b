/*
 * Turns the process Lifecycle state into an app-level foreground or background value and exposes
 * it as a StateFlow. Only RESUMED counts as foreground. The first call to observeLifecycle
 * initializes the lazy stateFlow. That seeds initialStateFlow from the current lifecycle state and
 * launches a coroutine that writes each later lifecycle state into the same MutableStateFlow.
 */
package com.sysalio.carconnectionevo.util.appLifecycle

import androidx.lifecycle.Lifecycle
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger

class AppLifecycleStateProvider(
    private val processLifecycleProvider: ProcessLifecycle,
    private val dispatcher: CoroutineDispatcher,
) : AppLifecycleObserver {

    /**
     * Resolves ProcessLifecycle from the container and collects lifecycle changes on
     * Dispatchers.IO.
     */
    constructor(
        dependencyContainer: DependencyResolver,
    ) : this(dependencyContainer.resolve(ProcessLifecycle::class.java), Dispatchers.IO)

    private val initialStateFlow: MutableStateFlow<AppLifecycleState> by lazy {
        val state = processLifecycleProvider.lifecycle.currentState.toAppLifecycleState()
        Logger.d("EVO: init with current AppLifecycle state $state")
        MutableStateFlow(state)
    }

    // Starts forwarding process lifecycle changes into the state flow on first access.
    private val stateFlow: MutableStateFlow<AppLifecycleState> by lazy {
        // initialStateFlow is a synchronized lazy, so the collector and the return below get the
        // same instance, whichever reaches it first.
        CoroutineScope(dispatcher).launch {
            processLifecycleProvider.lifecycle.currentStateFlow
                .map { state ->
                    val newState = state.toAppLifecycleState()
                    Logger.d(
                        "EVO: New LifecycleState received: $state. AppLifecycle state changed to $newState",
                    )
                    newState
                }
                .collect { state -> initialStateFlow.value = state }
        }
        initialStateFlow
    }

    /**
     * Later calls return the same flow and launch no new collector.
     */
    override fun observeLifecycle(): StateFlow<AppLifecycleState> = stateFlow

    /**
     * For example, STARTED (visible but not resumed) maps to BACKGROUND, as do CREATED,
     * INITIALIZED and DESTROYED.
     */
    private fun Lifecycle.State.toAppLifecycleState(): AppLifecycleState = when (this) {
        Lifecycle.State.RESUMED -> AppLifecycleState.FOREGROUND
        else -> AppLifecycleState.BACKGROUND
    }
}
