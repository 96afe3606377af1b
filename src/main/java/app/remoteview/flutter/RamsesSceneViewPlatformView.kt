/*
 * Embeds a RamsesSceneView in Flutter and links it to the Dart side over one method channel.
 * During construction it sends library log output, loading progress and view size to Dart, sets
 * the scene file from the creation arguments, and then starts taking calls. Incoming calls set
 * typed Lua interface inputs or the frame rate. The companion field records which instance most
 * recently claimed the channel, and dispose uses it to decide whether to detach the handler.
 */
package app.remoteview.flutter

import android.annotation.SuppressLint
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
import java.util.HashMap

@SuppressLint("LogNotTimber")
class RamsesSceneViewPlatformView(
    private val context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    hashMap: HashMap<String, Any>?
) : PlatformView, MethodChannel.MethodCallHandler {

    private val tag: String = RamsesSceneViewPlatformView::class.java.simpleName
    private val channel: MethodChannel

    private val sceneView: RamsesSceneView

    companion object {
        /**
         * Shared by all instances, and holds the instance that registered most recently.
         */
        private var activeHandler: MethodChannel.MethodCallHandler? = null
    }

    init {
        // The channel name has no view id, so every instance of this class uses the same channel
        // name.
        channel = MethodChannel(messenger, "com.torvatec.flutter/ramses_scene_view")
        Log.d(tag, "init: begin")

        // Log callbacks are posted to the main looper because MethodChannel calls must run on the
        // platform thread, and the library may log from other threads.
        ExternalLogger.addCallback(object : ExternalLogger.Callback() {
            override fun onMessage(msg: String) {
                val handler = Handler(Looper.getMainLooper())

                handler.post {
                    channel.invokeMethod("logMessage", msg)
                }
            }

            override fun onError(err: String) {
                val handler = Handler(Looper.getMainLooper())

                handler.post {
                    channel.invokeMethod("logError", err)
                }
            }
        })

        sceneView = RamsesSceneView(context)

        // Forwarded without posting, so this relies on the library calling back on the main
        // thread.
        sceneView.setLoadingCallback { loadingStatus ->
            sendLoadingStatus(loadingStatus)
        }

        // The scene path is set before the handler is registered, so Dart calls arrive only after
        // the scene load has been started.
        loadSceneFile(hashMap)
        registerMethodCallHandler()
        Log.d(tag, "init: end")
    }

    /**
     * The payload is a list of [isLoading, widthPx, heightPx], for example [false, 1080, 720] once
     * loading has finished.
     */
    private fun sendLoadingStatus(loadingStatus: LoadingStatus) {
        channel.invokeMethod(
            "isLoading",
            listOf(
                loadingStatus == LoadingStatus.InProgress,
                sceneView.width,
                sceneView.height
            )
        )
    }

    override fun getView(): View {
        return sceneView
    }

    /**
     * The handler is detached before the view is finalized, so no Dart call can reach a view that
     * has been torn down.
     */
    override fun dispose() {
        Log.d(tag, "dispose")
        unregisterMethodCallHandler()
        sceneView.finalize()
        ExternalLogger.clearCallbacks()
    }

    /**
     * Chooses the setter from the value's runtime type. A Boolean, an Int or a Double sets a
     * scalar, with the Double narrowed to Float. A list of 2, 3 or 4 Doubles sets a vec2f, vec3f
     * or vec4f. Any other value, such as a Long or a list with an Int in it, is reported to Dart
     * as an error.
     */
    private fun setLuaInterfaceInput(name : String, path : Array<String>, variableName : String, value : Any) {
        try {
            when (value) {
                is Boolean -> sceneView.setInputBool(name, path, variableName, value)
                is Int     -> sceneView.setInputInt(name, path, variableName, value)
                is Double  -> sceneView.setInputFloat(name, path, variableName, value.toFloat())
                is ArrayList<*> -> {
                    when {
                        // Every element must be a Double, so [1, 2.0] fails this check because the
                        // codec sends whole Dart numbers as Int.
                        value.size == 2 && value.all { it is Double } -> {
                            sceneView.setInputVec2f(
                                name,
                                path,
                                variableName,
                                (value[0] as Double).toFloat(),
                                (value[1] as Double).toFloat()
                            )
                        }
                        value.size == 3 && value.all { it is Double } -> {
                            sceneView.setInputVec3f(
                                name,
                                path,
                                variableName,
                                (value[0] as Double).toFloat(),
                                (value[1] as Double).toFloat(),
                                (value[2] as Double).toFloat()
                            )
                        }
                        value.size == 4 && value.all { it is Double } -> {
                            sceneView.setInputVec4f(
                                name,
                                path,
                                variableName,
                                (value[0] as Double).toFloat(),
                                (value[1] as Double).toFloat(),
                                (value[2] as Double).toFloat(),
                                (value[3] as Double).toFloat()
                            )
                        }
                        else -> channel.invokeMethod(
                            "error",
                            "Unknown value type for setLuaInterfaceInput: ${value.javaClass}"
                        )
                    }
                }
                else -> channel.invokeMethod(
                    "error",
                    "Unknown value type for setLuaInterfaceInput: ${value.javaClass}"
                )
            }
        } catch (e: Remote360Exception) {
            // Library failures are sent to Dart as an "error" call rather than thrown, so the
            // method call itself still succeeds.
            channel.invokeMethod("error", e.message)
        }
    }

    private fun unregisterMethodCallHandler() {
        Log.d(tag, "unregisterMethodCallHandler")
        // Only the latest registered instance detaches the handler. An older instance that is
        // disposed after a newer one has registered leaves the channel handler in place.
        if (activeHandler == this) {
            this.channel.setMethodCallHandler(null)
            activeHandler = null
        }
    }

    private fun loadSceneFile(hashMap: Map<String, Any>?) {
        try {
            // Reads the "sceneFile" key. If the map is missing, or the value is missing or not a
            // String, the view is left without a scene.
            val sceneFilePath = hashMap?.get("sceneFile") as? String
            if (sceneFilePath == null) {
                Log.e(tag, "invalid scene path in $hashMap")
                return
            } else {
                sceneView.sceneFilePath = sceneFilePath
            }
        } catch (e: Remote3dException) {
            e.printStackTrace()
        }
    }

    private fun registerMethodCallHandler() {
        Log.d(tag, "registerMethodCallHandler")
        this.channel.setMethodCallHandler(this)
        activeHandler = this
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "setLuaInterfaceInput" -> {
                // The arguments are expected as [name, pathSegments, variableName, value]. A
                // different shape makes these casts throw before any reply is sent.
                val args = methodCall.arguments as ArrayList<*>
                val name = args[0] as String
                @Suppress("UNCHECKED_CAST")
                val path = (args[1] as ArrayList<String>).toTypedArray()
                val variableName = args[2] as String
                val value: Any = args[3]!! // Type is checked by setLuaInterfaceInput.
                setLuaInterfaceInput(name, path, variableName, value)
                // Success is reported even when setLuaInterfaceInput has sent an "error" call to
                // Dart.
                result.success(null)
            }
            "setFPS" -> {
                // The codec sends an Int, and the view stores the frame rate as a Float.
                val fps = methodCall.arguments as Int
                sceneView.fps = fps.toFloat()
                result.success(null)
            }
            "redraw" -> {
                // Acknowledges the call without touching the view.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
