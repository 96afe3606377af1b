/*
 * Keeps one process-wide table of channel handlers keyed by each handler's integer type, looked up
 * by that type.
 */
package handlers

import android.util.SparseArray
import handling.ChannelHandler

object HandlerRegistry {
    private val handlers = SparseArray<ChannelHandler>()

    fun getHandler(type: Int): ChannelHandler? {
        return handlers[type]
    }

    fun register(handler: ChannelHandler) {
        handlers.append(handler.type, handler)
    }
}
