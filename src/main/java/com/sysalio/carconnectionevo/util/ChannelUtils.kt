/*
 * Sends without suspending, logs any closed or failed send under the caller's tag, and returns the
 * result unchanged.
 */
package com.sysalio.carconnectionevo.util

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import logging.Logger

fun <E> SendChannel<E>.trySendLogged(value: E, tag: String): ChannelResult<Unit> {
    return this.trySend(value).also { result ->
        when {
            // A closed result also counts as a failure, so this branch must come first for the
            // closed message to be logged.
            result.isClosed -> {
                Logger
                    .tag(tag)
                    .e("EVO: Tried to send value $value to closed channel")
            }
            result.isFailure -> {
                Logger
                    .tag(tag)
                    .e("EVO: Failed to send value $value to channel")
            }
        }
    }
}
