/*
 * Exposes Thread.sleep as an instance method on a stateless object.
 */
package com.sysalio.connected.sdk.util

class ThreadSleepWrapper {

    /**
     * Blocks the calling thread; a negative millis throws IllegalArgumentException.
     */
    fun sleep(millis: Long) = Thread.sleep(millis)
}
