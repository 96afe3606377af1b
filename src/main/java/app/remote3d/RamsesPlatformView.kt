/*
 * Hosts a RamsesSceneView as a Flutter platform view and links it to Dart over a MethodChannel
 * named with the view id. Construction forwards ExternalLogger output to Dart, creates the scene
 * view, applies the scene file from the creation arguments, and only then starts handling calls.
 * Incoming calls set the frame rate or feed Lua interface inputs, which are routed by value type
 * to the matching scene view setter. Loading status, log lines and errors go back to Dart as
 * channel invocations. dispose detaches the handler, finalizes the scene view and clears the
 * logger callbacks.
 */
package app.remote3d

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.torvatec.remote_3d_view.exceptions.Remote3dException
import com.mibeto.remote360framework.ExternalLogger
import com.mibeto.remote360framework.LoadingStatus
import com.mibeto.remote360framework.RamsesSceneView
import com.mibeto.remote360framework.Remote360Exception
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

internal class RamsesPlatformView(
    private val context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    args: HashMap<Any?, Any?>?
) : PlatformView, MethodChannel.MethodCallHandler {
    private val tag = RamsesPlatformView::class.java.simpleName
    /**
     * Each view id gets its own channel name, so several views can exist at once without receiving
     * each other's calls.
     */
    private val channel = MethodChannel(messenger, "com.torvatec.flutter/ramses_scene_view_$viewId")
    private val sceneView: RamsesSceneView

    companion object {
        // Stores the active view
        private var activeHandler: MethodChannel.MethodCallHandler? = null
    }

    init {
        Log.d(tag, "init: begin")
        ExternalLogger.addCallback(object : ExternalLogger.Callback() {
            override fun onMessage(msg: String) {
                // Logger callbacks may arrive on any thread; posting to the main looper keeps
                // channel.invokeMethod on the platform thread, where Flutter expects channel
                // calls.
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod("logMessage", msg)
                }
            }

            override fun onError(err: String) {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod("logError", err)
                }
            }
        })

        sceneView = RamsesSceneView(context)
        sceneView.setLoadingCallback(::notifyLoading)

        applySceneFile(args)

        // Registration comes last, so no Dart call reaches onMethodCall before the scene view
        // exists and its scene path has been applied.
        registerMethodCallHandler()
        Log.d(tag,"init: end")
    }

    override fun getView(): View = sceneView

    private fun notifyLoading(loadingStatus: LoadingStatus) {
        // Sends a three-element list: whether loading is still in progress, then the view's
        // current width and height in pixels.
        channel.invokeMethod("isLoading", listOf(loadingStatus == LoadingStatus.InProgress, sceneView.width, sceneView.height))
    }

    private fun registerMethodCallHandler() {
        Log.d(tag, "registerMethodCallHandler")
        channel.setMethodCallHandler(this)
        activeHandler = this
    }

    override fun dispose() {
        Log.d(tag, "dispose")
        unregisterMethodCallHandler()
        sceneView.finalize()
        ExternalLogger.clearCallbacks()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "redraw" -> {
                // No native work is done; the call is only acknowledged so the Dart side
                // completes.
                result.success(null)
            }
            "setFPS" -> {
                // The argument must arrive as an Int; a double or null fails this cast with an
                // exception.
                sceneView.fps = (call.arguments as Int).toFloat()
                result.success(null)
            }
            "setLuaInterfaceInput" -> {
                // Expects a list of interface name, list of property names, input type string and
                // a non-null value; a null value throws at the !! below.
                val args = call.arguments as ArrayList<*>
                val luaInterface = args[0] as String
                @Suppress("UNCHECKED_CAST")
                val propertyNames: Array<String> =
                    (args[1] as ArrayList<String>).toTypedArray()
                val inputType = args[2] as String
                val value = args[3]!!
                setLuaInterfaceInputValue(luaInterface, propertyNames, inputType, value)
                // Success is returned even when the setter failed, because
                // setLuaInterfaceInputValue reports failures separately through the channel's
                // error method.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    private fun setLuaInterfaceInputValue(
        luaInterface: String,
        propertyNames: Array<String>,
        inputType: String,
        value: Any
    ) {
        try {
            when {
                // Lists are matched by element type and then size: a list of 3 doubles such as
                // [0.0, 1.5, 2.0] goes to setInputVec3f, while a list of 5 doubles, or one holding
                // an Int, reaches the else branch.
                value is Boolean -> sceneView.setInputBool(
                    luaInterface,
                    propertyNames,
                    inputType,
                    value
                )
                value is Int -> sceneView.setInputInt(luaInterface, propertyNames, inputType, value)
                value is Double -> sceneView.setInputFloat(
                    luaInterface,
                    propertyNames,
                    inputType,
                    value.toFloat()
                )
                // Lists of doubles are passed as float vectors of their size
                value is ArrayList<*> && value.all { it is Double } && value.size == 2 -> sceneView.setInputVec2f(
                    luaInterface,
                    propertyNames,
                    inputType,
                    (value[0] as Double).toFloat(),
                    (value[1] as Double).toFloat()
                )
                value is ArrayList<*> && value.all { it is Double } && value.size == 3 -> sceneView.setInputVec3f(
                    luaInterface,
                    propertyNames,
                    inputType,
                    (value[0] as Double).toFloat(),
                    (value[1] as Double).toFloat(),
                    (value[2] as Double).toFloat()
                )
                value is ArrayList<*> && value.all { it is Double } && value.size == 4 -> sceneView.setInputVec4f(
                    luaInterface,
                    propertyNames,
                    inputType,
                    (value[0] as Double).toFloat(),
                    (value[1] as Double).toFloat(),
                    (value[2] as Double).toFloat(),
                    (value[3] as Double).toFloat()
                )
                else -> channel.invokeMethod(
                    "error",
                    "Unknown value type for setLuaInterfaceInput: ${value.javaClass}"
                )
            }
        } catch (e: Remote360Exception) {
            // Only Remote360Exception is caught and forwarded as an error call; any other
            // exception propagates out of onMethodCall.
            channel.invokeMethod("error", e.message)
        }
    }

    /**
     * Unregisters the channel handler.
     */
    private fun unregisterMethodCallHandler() {
        Log.d(tag, "unregisterMethodCallHandler")
        // Each view clears its own channel's handler; activeHandler is cleared only by the view
        // registered last.
        channel.setMethodCallHandler(null)
        if (activeHandler == this) {
            activeHandler = null
        }
    }

    private fun applySceneFile(args: Map<Any?, Any?>?) {
        try {
            // A null args map, a missing key or a non-String value all give null through the safe
            // cast and end in a logged error, with no scene path set.
            val path = args?.get("sceneFile") as? String
            if (null == path) {
                Log.e(tag, "invalid scene path in $args")
                return
            }
            // Only a Remote3dException raised here is caught; it is printed and construction goes
            // on.
            sceneView.sceneFilePath = path
        } catch (exc: Remote3dException) {
            exc.printStackTrace()
        }
    }

}
