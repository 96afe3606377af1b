/*
 * Queues channel name and payload pairs in arrival order until a sender or listener can take them.
 */
package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import logging.Logger
import java.util.ArrayDeque
import java.util.Deque

class LinkBuffer(private val dataQueue: Deque<Pair<String, ByteArray>> = ArrayDeque()) {
    fun isBufferFilled():Boolean {
        return dataQueue.isNotEmpty()
    }

    fun addItem(item: Pair<String, ByteArray>){
        dataQueue.add(item)
    }

    fun clear(){
        Logger.verbose("clear()")
        dataQueue.clear()
    }

    /**
     * Takes the oldest pair; on an empty queue pop throws NoSuchElementException.
     */
    fun nextItem() = dataQueue.pop()

    fun getDataqueueAsIterator(): Iterator<Pair<String, ByteArray>> = dataQueue.iterator()
}
