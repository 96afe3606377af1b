/*
 * Tracks whether the device's Wi-Fi adapter is on and publishes this as a state flow that
 * observers get through isEnabled. The value is first read from the controller when the object is
 * built. After that, each Wi-Fi state broadcast replaces it, and it is read again from the
 * controller whenever the app lifecycle reports foreground. Registration happens in init, so the
 * receiver listens as soon as it is built, using whatever filter the factory returns.
 */
package com.sysalio.carconnectionevo.services.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.sysalio.carconnectionevo.services.internal.ReceiverRegistrar
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleObserver
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleState
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import app.dependency.DependencyResolver
import logging.Logger2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class WifiBroadcastReceiver(
    wifiManagerAdapter: WifiController,
    intentFilterProvider: WifiIntentFilterFactory,
    broadcastReceiverWrapper: ReceiverRegistrar,
    appLifecycleStateProvider: AppLifecycleObserver,
    context: Context,
    dispatcher: CoroutineDispatcher
) : BroadcastReceiver(), WifiEnabledObserver {

    /**
     * Takes every collaborator from the resolver and fixes the dispatcher to Dispatchers.IO, so
     * lifecycle collection runs off the main thread.
     */
    @Suppress("unused")
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(WifiController::class.java),
        dependencyContainer.resolve(WifiIntentFilterFactory::class.java),
        dependencyContainer.resolve(ReceiverRegistrar::class.java),
        dependencyContainer.resolve(AppLifecycleObserver::class.java),
        dependencyContainer.resolve(Context::class.java),
        Dispatchers.IO
    )

    /**
     * Assigned in init before the lifecycle coroutine starts or the receiver is registered, so
     * both writers always find an initialised flow.
     */
    private val wifiEnabled: MutableStateFlow<Boolean>

    init {
        val isWifiCurrentlyEnabled = wifiManagerAdapter.isWifiEnabled()
        wifiEnabled = MutableStateFlow(isWifiCurrentlyEnabled)
        Logger2.Companion.d("EVO: initial wifi adapter state is enabled? $isWifiCurrentlyEnabled")
        val mainScope = CoroutineScope(dispatcher)
        // Re-read the adapter state whenever the app comes back to the foreground
        mainScope.launch {
            // Only FOREGROUND triggers a fresh read; other lifecycle states leave the current
            // value untouched.
            appLifecycleStateProvider.observeLifecycle().collect { state ->
                if (state == AppLifecycleState.FOREGROUND) {
                    val isWifiEnabled = wifiManagerAdapter.isWifiEnabled()
                    Logger2.Companion.d("EVO: App in foreground, BT adapter is in state $isWifiEnabled")
                    wifiEnabled.value = isWifiEnabled
                }
            }
        }
        val intentFilter = intentFilterProvider.createIntentFilter()
        // Not exported, so other apps cannot send to it, while system broadcasts such as Wi-Fi
        // state changes still arrive.
        broadcastReceiverWrapper.registerReceiver(
            context,
            this,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onReceive(context: Context, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // A null intent or any other action leaves the state unchanged.
        if (intent != null && isWifiStateChangedIntent(intent)) {
            // If the extra is missing, this falls back to WIFI_STATE_UNKNOWN, which then maps to
            // false.
            val newState = intent.getIntExtra(
                WifiManager.EXTRA_WIFI_STATE,
                WifiManager.WIFI_STATE_UNKNOWN
            )
            Logger2.Companion.d("EVO: onReceive intent update WIFI_STATE_CHANGED - new state is $newState (hint: \"${WifiManager.WIFI_STATE_ENABLED}\" means enabled)")
            // Every state except ENABLED maps to false, so ENABLING reports false until the
            // ENABLED broadcast follows.
            wifiEnabled.value = newState == WifiManager.WIFI_STATE_ENABLED
        }
    }

    override fun isEnabled(): MutableStateFlow<Boolean> = wifiEnabled

    private fun isWifiStateChangedIntent(intent: Intent) =
        intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION
}
