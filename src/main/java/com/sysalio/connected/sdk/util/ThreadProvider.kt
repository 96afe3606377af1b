/*
 * Creates unstarted threads for a runnable; callers must call start themselves.
 */
package com.sysalio.connected.sdk.util

internal class ThreadProvider {
    fun createThread(runnable: Runnable) = Thread(runnable)
}
