/*
 * Every event hook is open, and its default only logs the event as ignored at verbose level, so a
 * state overrides just the events it reacts to. onEntry and onExit instead log entering and
 * leaving at debug level. The machine is kept protected so a subclass can reach it from its
 * overrides.
 */
package com.sysalio.connected.coex.statemachine

import logging.Logger2
import java.util.UUID

/**
 * A state of the [CoexStateMachine]. Every event is ignored unless the state handles it.
 */
abstract class CoexBaseState(protected val stateMachine: CoexStateMachine) {

    /**
     * javaClass is the runtime subclass, so the line names the concrete state, e.g. "StateStopped:
     * onStart ignored".
     */
    private fun ignored(event: String) = Logger2.verbose("${javaClass.simpleName}: $event ignored")

    open fun onEntry() = Logger2.debug("enter ${javaClass.simpleName}")
    open fun onExit() = Logger2.debug("exit ${javaClass.simpleName}")
    open fun onStart() = ignored("onStart")
    open fun onStop() = ignored("onStop")
    open fun onNewClientRegistered() = ignored("onNewClientRegistered")
    open fun onCurrentClientLost() = ignored("onCurrentClientLost")
    open fun onNewClientChosen() = ignored("onNewClientChosen")
    open fun onNoClientRegistered() = ignored("onNoClientRegistered")
    open fun onVehicleConnected() = ignored("onVehicleConnected")
    open fun onNoVehicleConnected() = ignored("onNoVehicleConnected")
    open fun onCurrentVehicleChanged() = ignored("onCurrentVehicleChanged")
    open fun onVehicleDisconnected() = ignored("onVehicleDisconnected")
    /**
     * The timer's UUID goes into the log line, as in "StateStopped: onTimerTriggeredEvent(<uuid>)
     * ignored".
     */
    open fun onTimerTriggeredEvent(uuid: UUID) = ignored("onTimerTriggeredEvent($uuid)")
    open fun onHandshakeFailed() = ignored("onHandshakeFailed")
    open fun onHsStarted() = ignored("onHsStarted")
    open fun onHsSuccess() = ignored("onHsSuccess")
    open fun onSppConnected() = ignored("onSppConnected")
    open fun onSppDisconnected() = ignored("onSppDisconnected")
    open fun onSppFailed() = ignored("onSppFailed")
}
