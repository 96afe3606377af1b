/*
 * Turns the result of a Wi-Fi connect activity into WifiEvent values for the given credentials.
 * The intent to launch comes from WifiSuggestionFactory, and once the activity returns,
 * handleActivityResult maps its result code to a list of events. It then emits that list on a
 * shared flow from its own coroutine scope. Collectors must already be subscribed to events when
 * the result arrives, or the events are lost.
 */
package com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent

import android.content.Intent
import com.sysalio.carconnectionevo.api.intents.IntentResultCode
import events.ActivityResult
import app.intent.IntentHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger2
import wifi.VehicleAccessPointCredentials
import wifi.WifiEvent
import wificonnect.WifiSuggestionFactory

class ConnectToWifiIntent(
    private val credentials: VehicleAccessPointCredentials,
    intentFactory: WifiSuggestionFactory = WifiSuggestionFactory(),
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : IntentHandler {
    /**
     * Built from credentials on first access only, so every later read returns the same Intent
     * instance.
     */
    override val intent: Intent by lazy { intentFactory.createConnectIntent(credentials) }

    /**
     * Emission runs on this dispatcher rather than on the thread that delivers the activity
     * result.
     */
    private val scope = CoroutineScope(dispatcher)

    /**
     * With no replay or buffer, emit waits for current subscribers and drops values when there are
     * none.
     */
    private val mutableEvents = MutableSharedFlow<WifiEvent>()

    val events: Flow<WifiEvent>
        get() = mutableEvents

    override fun handleActivityResult(activityResult: ActivityResult) {

        Logger2.d("EVO: handleActivityResult(activityResult: $activityResult)")
        // Every branch yields a list, so results is never null, though the OK branch can yield an
        // empty list.
        val results = when (activityResult.resultCode()) {
            IntentResultCode.RESULT_OK -> {
                val intent = activityResult.data()
                parseWifiResults(intent)
            }
            IntentResultCode.RESULT_CANCELED -> {
                cancelledResults()
            }
            IntentResultCode.RESULT_COULD_NOT_PROCESS -> {
                errorResults()
            }
        }
        // Launching lets this method return without suspending, and the loop keeps the emission
        // order of the list.
        scope.launch {
            results.forEach {
                Logger2.tag(javaClass.simpleName).d("EVO: emit intent WifiConnectionStateUpdate $it")
                mutableEvents.emit(it)
            }
        }
    }

    /**
     * A cancelled activity always produces exactly one Rejected event carrying these credentials.
     */
    fun cancelledResults(): List<WifiEvent> {
        Logger2.e("EVO: User refused to save WiFi configuration")
        return listOf(
            WifiEvent.Rejected(
                credentials
            )
        )
    }

    fun errorResults(): List<WifiEvent> {
        Logger2.e("EVO: Internal error when processing intent. Result could not be processed")
        return listOf(
            WifiEvent.Failed(
                credentials
            )
        )
    }

    /**
     * For example, a result list of [0, 5, 1] gives [Available, Failed(credentials)], while an
     * empty list gives no events at all.
     */
    @Suppress("ComplexMethod")
    fun parseWifiResults(intent: Intent?): List<WifiEvent> {
        val results = mutableListOf<WifiEvent>()
        if (
            intent?.hasExtra("android.provider.extra.WIFI_NETWORK_RESULT_LIST") == true
        ) {
            val resultsList =
                intent.getIntegerArrayListExtra("android.provider.extra.WIFI_NETWORK_RESULT_LIST")
            // If the extra is present but not readable as an integer list, a single Failed event
            // is reported.
            if (resultsList != null) {
                for (result in resultsList) {
                    // Unknown or null result codes are skipped
                    val activityStatus: WifiEvent? = when (result) {
                        0 -> {
                            Logger2.d("EVO: ADD_WIFI_RESULT_SUCCESS - Configuration saved or modified")
                            WifiEvent.Available
                        }
                        2 -> {
                            Logger2.d("EVO: ADD_WIFI_RESULT_ALREADY_EXISTS - Configuration existed (as-is) on device, nothing changed.")
                            WifiEvent.AlreadyExists
                        }
                        1 -> {
                            Logger2.d("EVO: ADD_WIFI_RESULT_ADD_OR_UPDATE_FAILED - invalid configuration")
                            WifiEvent.Failed(
                                credentials
                            )
                        }
                        else -> null
                    }
                    // Unrecognised codes add nothing, so the result list can be shorter than the
                    // input list.
                    activityStatus?.let { results.add(it) }
                }
            } else {
                Logger2.d("EVO: intent data EXTRA_WIFI_NETWORK_RESULT_LIST is null")
                results.add(
                    WifiEvent.Failed(
                        credentials
                    )
                )
            }
        } else {
            // A null intent also reaches here, because the safe call makes the check false.
            Logger2.e("EVO: ActivityResult intent data are null or do not contain EXTRA_WIFI_NETWORK_RESULT_LIST")
            results.add(
                WifiEvent.Failed(
                    credentials
                )
            )
        }
        return results
    }
}
