package com.sysalio.connected.sdk.util

import logging.Logger2

/**
 * A base class that provides guarded forwarding functions for all
 * dependent BT-related classes.
 */
abstract class BtBaseWrapper {
    private val noPermissionsGrantedMessage = "Bluetooth permissions not granted."

    /**
     * Guarded forwarding of function calls. The basic idea is to catch [SecurityException]s
     * thrown by the underlying BT stack due to missing permissions.
     */
    fun guardForward(method: () -> Unit) {
        // Only SecurityException is caught; any other exception thrown by method propagates
        // unchanged.
        try {
            method()
        } catch (e: SecurityException) {
            Logger2.error("$noPermissionsGrantedMessage. ${e.message}")
        }
    }

    /**
     * Guarded forwarding of function calls. The basic idea is to catch [SecurityException]s
     * thrown by the underlying BT stack due to missing permissions.
     *
     * @param method Function object.
     * @param defaultResult Value to return if function call fails.
     */
    fun <TResult> guardForward(method: () -> TResult, defaultResult: TResult): TResult =
        try {
            method()
        } catch (e: SecurityException) {
            // The failure is only logged, so callers cannot tell a denied call from a genuine
            // result equal to defaultResult, such as false.
            Logger2.error("$noPermissionsGrantedMessage. ${e.message}")
            defaultResult
        }

    /**
     * Guarded forwarding of function calls. The basic idea is to catch [SecurityException]s
     * thrown by the underlying BT stack due to missing permissions.
     *
     * @param method Function object.
     * @param defaultResult Value to return if function call fails.
     */
    fun <TArg1, TResult> guardForward(
        method: (TArg1) -> TResult,
        arg1: TArg1,
        defaultResult: TResult
    ): TResult = try {
        // Same guard as the zero-argument form, with arg1 forwarded unchanged to method.
        method(arg1)
    } catch (e: SecurityException) {
        Logger2.error("$noPermissionsGrantedMessage ${e.message}")
        defaultResult
    }

    /**
     * Guarded forwarding of function calls. The basic idea is to catch [SecurityException]s
     * thrown by the underlying BT stack due to missing permissions.
     *
     * @param method Function object.
     * @param defaultResult Value to return if function call fails.
     */
    fun <TArg1, TArg2, TResult> guardForward(
        method: (TArg1, TArg2) -> TResult,
        arg1: TArg1,
        arg2: TArg2,
        defaultResult: TResult
    ): TResult = try {
        // Same guard, with both arguments forwarded unchanged in order.
        method(arg1, arg2)
    } catch (e: SecurityException) {
        Logger2.error("$noPermissionsGrantedMessage ${e.message}")
        defaultResult
    }

    /**
     * Guarded forwarding of function calls. The basic idea is to catch [SecurityException]s
     * thrown by the underlying BT stack due to missing permissions.
     *
     * @param method Function object.
     * @param defaultResult Value to return if function call fails.
     */
    fun <TArg1, TArg2, TArg3, TResult> guardForward(
        method: (TArg1, TArg2, TArg3) -> TResult,
        arg1: TArg1,
        arg2: TArg2,
        arg3: TArg3,
        defaultResult: TResult
    ): TResult = try {
        // Same guard, with all three arguments forwarded unchanged in order.
        method(arg1, arg2, arg3)
    } catch (e: SecurityException) {
        Logger2.error("$noPermissionsGrantedMessage ${e.message}")
        defaultResult
    }
}
