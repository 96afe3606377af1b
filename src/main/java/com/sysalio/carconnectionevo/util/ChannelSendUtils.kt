package com.sysalio.carconnectionevo.util

import logging.Logger
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

// Sends without suspending and logs when the channel is closed or the send failed
fun <E> SendChannel<E>.sendAndLogResult(newItem: E, tag: String): ChannelResult<Unit> = trySend(newItem).also {
    // Closed is checked first because a closed result also counts as a failure; the result is
    // returned unchanged.
    when {
        it.isClosed -> Logger.tag(tag).e("EVO: Tried to send value $newItem to closed channel")
        it.isFailure -> Logger.tag(tag).e("EVO: Failed to send value $newItem to channel")
    }
}
