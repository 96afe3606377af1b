package com.sysalio.connected.coex.statemachine

/**
 * The state the machine starts in. The states it moves on to after start are not in the tree, so
 * it ignores every event; BluetoothCoexServer does the coex work.
 */
class StateStopped(stateMachine: CoexStateMachine) : CoexBaseState(stateMachine)
