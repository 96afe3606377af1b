package com.sysalio.carconnectionevo

import bluetooth.SystemClockWrapper

/**
 * Builds SystemClockWrapper with its default constructor; nothing from the container feeds into it.
 */
internal object SystemClockWrapperProvider : () -> SystemClockWrapper {
        override fun invoke(): SystemClockWrapper {
            return SystemClockWrapper()
        }
    }
