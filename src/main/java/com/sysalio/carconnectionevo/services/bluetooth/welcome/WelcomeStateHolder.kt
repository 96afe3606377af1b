package com.sysalio.carconnectionevo.services.bluetooth.welcome

import timber.log.Timber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the [WelcomeState] and manages its transitions.
 *
 * @param initial Initial state of this state machine.
 */
class WelcomeStateHolder(
    initial: WelcomeState = WelcomeState.Initial,
) {
    private val mutableState = MutableStateFlow(initial)
    val state: StateFlow<WelcomeState> = mutableState.asStateFlow()

    /**
     * Transition from the current state to the provided [newState].
     */
    fun transitionTo(newState: WelcomeState) {
        Timber.d("Transition from state: ${mutableState.value} to new state: $newState")
        // StateFlow ignores a value equal to the current one, so repeating a state notifies no
        // collector, though the log line is still written.
        mutableState.value = newState
    }
}
