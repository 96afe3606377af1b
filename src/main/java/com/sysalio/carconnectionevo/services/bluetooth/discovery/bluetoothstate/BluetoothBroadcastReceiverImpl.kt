/*
 * Tracks Bluetooth adapter availability as a StateFlow fed from two sources: ACTION_STATE_CHANGED
 * broadcasts delivered to onReceive, and a fresh read of the adapter each time the app lifecycle
 * flow reports FOREGROUND. The receiver is registered and the initial adapter state read while the
 * state property is initialized, before the init block starts collecting lifecycle events. Both
 * sources convert raw adapter ints with toAvailabilityState and write the same MutableStateFlow,
 * which consumers observe read-only through getBluetoothState.
 */
package com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.sysalio.carconnectionevo.services.internal.ReceiverRegistrar
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleObserver
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleState
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import app.dependency.DependencyResolver

import bluetooth.BluetoothAdapterWrapper

import logging.Logger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * The BluetoothBroadcastReceiver is responsible for receiving Bluetooth state changes
 * and notifying observers about the current Bluetooth availability.
 */
class BluetoothBroadcastReceiverImpl internal constructor(
    bluetoothAdapter: BluetoothAdapterWrapper,
    context: Context,
    bluetoothIntentFilterProvider: BluetoothIntentFilterProvider,
    broadcastReceiverRegistration: ReceiverRegistrar,
    appLifecycleStateProvider: AppLifecycleObserver,
    dispatcher: CoroutineDispatcher
) : BroadcastReceiver(),
    BluetoothStateProvider {
    /**
     * Constructor for BluetoothBroadcastReceiver.
     *
     * @param dependencyContainer The dependency container to resolve required dependencies.
     */
    @Suppress("UnusedPrivateMember")
    constructor(dependencyContainer: DependencyResolver) : this(
        bluetoothAdapter = dependencyContainer.resolve(BluetoothAdapterWrapper::class.java),
        context = dependencyContainer.resolve(Context::class.java),
        bluetoothIntentFilterProvider = dependencyContainer.resolve(BluetoothIntentFilterProvider::class.java),
        broadcastReceiverRegistration = dependencyContainer.resolve(ReceiverRegistrar::class.java),
        appLifecycleStateProvider = dependencyContainer.resolve(AppLifecycleObserver::class.java),
        dispatcher = Dispatchers.IO
    )

    /**
     * Property initializers and init blocks run in declaration order, so this block registers the
     * receiver and creates the flow before the lifecycle collector below can write to it.
     */
    private val state = run {
        // Registered as not exported, so only broadcasts from the system or this app reach
        // onReceive.
        broadcastReceiverRegistration.registerReceiver(
            context,
            this,
            bluetoothIntentFilterProvider.getIntentFilter(),
            Context.RECEIVER_NOT_EXPORTED
        )

        // The flow is seeded from the adapter so collectors get a real value without waiting for a
        // broadcast.
        val initialState = bluetoothAdapter.getState().toAvailabilityState()
        Logger.d("EVO: Initial Bluetooth availability state: $initialState")
        MutableStateFlow(initialState)
    }

    init {
        // Collection runs on the injected dispatcher, which the resolver constructor sets to
        // Dispatchers.IO.
        CoroutineScope(dispatcher).launch {
            appLifecycleStateProvider.observeLifecycle().collect { appLifecycleState ->
                if (appLifecycleState == AppLifecycleState.FOREGROUND) {
                    // Only FOREGROUND triggers a re-read; all other lifecycle states leave the
                    // flow unchanged.
                    val currentState = bluetoothAdapter.getState().toAvailabilityState()
                    Logger.d("EVO: App in foreground, BT adapter is in state $currentState")
                    state.value = currentState
                }
            }
        }
    }

    /**
     * Example: STATE_ON gives AVAILABLE, STATE_OFF gives UNAVAILABLE_BY_SETTINGS, and transitional
     * values such as STATE_TURNING_ON or STATE_TURNING_OFF fall to UNAVAILABLE.
     */
    private fun Int.toAvailabilityState(): BluetoothAvailabilityState {
        return when (this) {
            BluetoothAdapter.STATE_OFF -> BluetoothAvailabilityState.UNAVAILABLE_BY_SETTINGS
            BluetoothAdapter.STATE_ON -> BluetoothAvailabilityState.AVAILABLE
            else -> BluetoothAvailabilityState.UNAVAILABLE
        }
    }

    private fun isStateChangedAction(action: String): Boolean {
        return action == BluetoothAdapter.ACTION_STATE_CHANGED
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Hands the broadcast to the analytics SDK's tracking helper before any checks, so null
        // intents are passed through too.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        Logger.d("EVO: onReceive intent: ${intent?.action}")
        val action = intent?.action
        // A null intent or action is logged and dropped, leaving the current state untouched.
        if (intent == null || action == null) {
            Logger.w("EVO: BluetoothBroadcastReceiver: Intent action is null $intent")
            return
        }

        // Any other action the filter lets through is ignored.
        if (isStateChangedAction(action)) {
            // A missing EXTRA_STATE falls back to BluetoothAdapter.ERROR, which maps to
            // UNAVAILABLE.
            val newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            state.value = newState.toAvailabilityState()
            Logger.d("EVO: Updated Bluetooth adapter state to: $newState")
        }
    }

    /**
     * Returns a read-only view; since StateFlow skips values equal to the current one, repeated
     * identical reads do not re-emit.
     */
    override fun getBluetoothState(): StateFlow<BluetoothAvailabilityState> = state.asStateFlow()
}
