package com.torvatec.car_connection_evo

import android.app.Activity
import android.content.Intent
import com.sysalio.carconnectionevo.api.intents.IntentResultCode
import events.FlowRepository
import events.IntentRequest
import events.IntentRequestCode
import events.ActivityResult
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import logging.Logger

/**
 * Service to handle start and return of intents
 * Needed to get the current activity context from the flutter part and launch Intents from kotlin
 */
class IntentService(private val intentPublisher: FlowRepository, dispatcher: CoroutineDispatcher = Dispatchers.IO) : PluginRegistry.ActivityResultListener {

    // load new scope not tied to android lifespan for consistent handling of our data
    private val scope = CoroutineScope(dispatcher)

    private val currentActivityFlow = MutableStateFlow<Activity?>(null)

    private val storedIntents: MutableMap<IntentRequestCode, IntentRequest> = mutableMapOf()

    private val logTag = IntentService::class.java.simpleName

    private val lock = Any()


    /**
     * called from flutter plugin upon initial activity binding
     */
    fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Logger.d("onAttachedToActivity called with activity: ${binding.activity}")
        currentActivityFlow.value = binding.activity
        binding.addActivityResultListener(this)
    }

    /**
     * called from flutter plugin upon detaching activity
     */
    fun onDetachedFromActivity() {
        Logger.d("onDetachedFromActivity called, clearing currentActivityFlow")
        // While null, incoming requests are answered with RESULT_COULD_NOT_PROCESS.
        currentActivityFlow.value = null
    }

    /**
     * called from flutter plugin upon detaching activity for config changes
     */
    fun onDetachedFromActivityForConfigChanges() {
        Logger.d("onDetachedFromActivityForConfigChanges called, clearing currentActivityFlow")
        currentActivityFlow.value = null
    }

    /**
     * called from flutter plugin upon reattaching activity after config changes
     */
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Logger.d("onReattachedToActivityForConfigChanges called with activity: ${binding.activity}")
        currentActivityFlow.value = binding.activity
        binding.addActivityResultListener(this)
    }

    /**
     * collect intent requests from flow and launch them as activities. Store their request codes with the original intents
     */
    fun serveIntents() {
        intentPublisher.asFlow()
            .onEach { intentRequest: IntentRequest ->
                Logger.tag(logTag).d( "received new intent: $intentRequest")
                // The activity is read once, so a detach during handling does not change which
                // activity starts the intent.
                val activity = currentActivityFlow.value
                if (activity != null) {
                    synchronized(lock) {
                        // Stored before the activity starts, so the result can always find its
                        // request; a second request with the same code replaces the pending one.
                        storedIntents[intentRequest.requestCode()] = intentRequest
                        activity.startActivityForResult(intentRequest.intent(), intentRequest.requestCode().code)
                        Logger.tag(logTag).d( "started intent ${intentRequest.intent()} with request code ${intentRequest.requestCode()}" )
                    }
                } else {
                    Logger.tag(logTag).e( "Could not process intent, activity is null" )
                    // Without an activity the request is answered with a failure result, so the
                    // requester still gets a reply.
                    intentPublisher.emit(ActivityResult(intentRequest.requestCode(), IntentResultCode.RESULT_COULD_NOT_PROCESS, null))
                }
            }
            .launchIn(scope)
    }

    /**
     * Handle activity results and map them to the original intents
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        Logger.d("onActivityResult called with requestCode=$requestCode, resultCode=$resultCode, data=$data")
        
        // The lookup only matches if IntentRequestCode compares equal by its code value.
        val flRequestCode = IntentRequestCode(requestCode)
        val intentRequest = synchronized(lock) {
            // Removing the entry delivers each result once; a repeated result for the same code
            // finds nothing and returns false.
            val intent = storedIntents.remove(flRequestCode)
            Logger.e( "got stored intent=$intent for $flRequestCode from stored intents" )
            intent
        }
        
        if (intentRequest != null) {
            Logger.d("Launching handler for requestCode=$requestCode with action=${intentRequest.intent().action}")
            // onActivityResult does not suspend, so the result is emitted from the service scope.
            scope.launch {
                intentPublisher.emit(ActivityResult(flRequestCode, IntentResultCode.fromActivityResultCode(resultCode), data))
            }
            Logger.d("onActivityResult returning true for requestCode=$requestCode")
            // True tells the Flutter plugin registry this result was handled.
            return true
        } else {
            Logger.e( "No matching stored intent found for requestCode=$requestCode" )
        }
        // False leaves unknown request codes to other registered result listeners.
        return false
    }
}
