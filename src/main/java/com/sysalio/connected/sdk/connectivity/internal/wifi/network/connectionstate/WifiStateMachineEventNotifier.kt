/*
 * Provides one process-wide notifier for WifiStateMachineEvent listeners and hands its base class
 * a single-thread executor.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.GenericCallbackNotifier

import java.util.concurrent.Executors

/**
 * Notifier for [WifiStateMachineEvent]s.
 */
class WifiStateMachineEventNotifier private constructor() :
    GenericCallbackNotifier<EventListener<WifiStateMachineEvent>>(
        Executors.newSingleThreadExecutor()
    ) {

    companion object {

        /**
         * Volatile makes an instance written inside the lock visible to threads reading outside
         * it.
         */
        @Volatile
        private var INSTANCE: WifiStateMachineEventNotifier? = null

        /**
         * The unlocked first read avoids taking the lock once the instance exists. The second
         * check inside the lock stops two racing threads from each creating one.
         */
        fun getInstance(): WifiStateMachineEventNotifier =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: WifiStateMachineEventNotifier().also { INSTANCE = it }
            }
    }
}
