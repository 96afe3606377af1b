/*
 * Holds the current WelcomeState in a StateFlow for observers; transition logs the change and
 * replaces the value without checking which moves are allowed.
 */
package com.sysalio.carconnectionevo.services.bluetooth.welcome

import timber.log.Timber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Finite State Machine for the Welcome server and client.
 */
class WelcomeStateMachine(initialState: WelcomeState = WelcomeState.Initial) {

    private val mutableState = MutableStateFlow<WelcomeState>(initialState)

    val state: StateFlow<WelcomeState> = mutableState.asStateFlow()

    /**
     * Assigning a value equal to the current one emits nothing, because StateFlow skips equal
     * values.
     */
    fun transition(newState: WelcomeState) {
        Timber.d("Transition from state: ${mutableState.value} to new state: $newState")
        mutableState.value = newState
    }
}
