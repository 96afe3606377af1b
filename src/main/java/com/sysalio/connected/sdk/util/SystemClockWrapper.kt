package com.sysalio.connected.sdk.util

import android.os.SystemClock

/** The clocks, behind a class that tests can replace. */
open class SystemClockWrapper {
    open fun uptimeMillis(): Long = SystemClock.uptimeMillis()

    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}
