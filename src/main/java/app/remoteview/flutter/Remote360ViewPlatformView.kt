/*
 * Embeds a Remote360View in Flutter, with a method channel whose name includes the view id. While
 * it is being built, it sends library log lines to Dart and sets the model, settings, calibration
 * mask and camera data paths from a RendererConfig. It reports loading changes, including the
 * door, mirror and camera state once loading succeeds. Dart can ask for that state, move the
 * camera or toggle visibility. Dispose detaches this channel's handler, finalizes the view and
 * clears the logger callbacks.
 */
package app.remoteview.flutter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.remote3d.config.RendererConfig
import com.torvatec.remote_3d_view.exceptions.Remote3dException
import com.mibeto.remote360framework.ExternalLogger
import com.mibeto.remote360framework.LoadingStatus
import com.mibeto.remote360framework.Remote360View
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.util.HashMap
import renderer.config.DisplayState

class Remote360ViewPlatformView(
    private val context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    hashMap: HashMap<String, Any>?
) : PlatformView, MethodChannel.MethodCallHandler {
    private val view: Remote360View
    private val tag = Remote360ViewPlatformView::class.java.simpleName
    private val basePath = "${context.getFilesDir()?.absolutePath}/View3d"
    /**
     * Default execution folder under the app's files directory, passed to RendererConfig.create.
     */
    private val defaultExecutionPath = "${basePath}/defaultExecution"
    private val channel: MethodChannel

    /**
     * Sends isRendering on every status change. On Success it also sends the display state, and on
     * a library load failure or a rendering failure it also sends an error text.
     */
    fun sendLoadingStatus(loadingStatus: LoadingStatus) {
        this.channel.invokeMethod("isRendering", loadingStatus == LoadingStatus.InProgress)
        if (loadingStatus == LoadingStatus.Success) {
            buildRendererDisplay()?.let {
                this.channel.invokeMethod(
                    "rendererDisplay",
                    it.toMessage()
                )
            }
        }
        if (loadingStatus == LoadingStatus.LibraryLoadError) {
            this.channel.invokeMethod("error", "Failed to load library.")
        }
        if (loadingStatus == LoadingStatus.RenderingError) {
            this.channel.invokeMethod("error", "Rendering error.")
        }
    }

    companion object {
        /**
         * Shared by all instances even though each has its own channel. Each instance clears its
         * own channel's handler on dispose; only the latest registered clears this.
         */
        private var activeHandler: MethodChannel.MethodCallHandler? = null
    }

    init {

        // The view id in the channel name gives each view its own channel.
        channel = MethodChannel(messenger, "com.torvatec.flutter/remote_3d_view_$viewId")
        Log.d(tag, "init: begin")
        // Log callbacks are posted to the main looper because MethodChannel calls must run on the
        // platform thread.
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

        view = Remote360View(context)

        view.staticImage = true
        view.staticImageFrameNumber = 9

        view.loadingCallback = { loadStatus ->
            sendLoadingStatus(loadStatus)
        }

        // The paths are set before the handler is registered, so Dart calls arrive only after the
        // view has been configured.
        loadSceneConfiguration(hashMap)
        registerMethodCallHandler()
        Log.d(tag, "init: end")
    }

    override fun getView(): View = view
    override fun dispose() {
        Log.d(tag, "dispose")
        unregisterMethodCallHandler()
        view.finalize()
        ExternalLogger.clearCallbacks()
    }

    /**
     * Example: egoModelPath /m with modelFileName car.bin gives the scene /m/carModel/car.bin and
     * the settings file /m/EgoCarSettings.xml.
     */
    private fun loadSceneConfiguration(hashMap: Map<String, Any>?, ) {
        try {
            val configuration =
                RendererConfig.create(defaultExecutionPath, hashMap)

            view.sceneFilePath = configuration.egoModelPath + "/carModel/" + configuration.modelFileName
            view.egoCarSettingsPath = configuration.egoModelPath + "/EgoCarSettings.xml"
            view.calibrationMaskPath = configuration.resolveCalibrationMaskPath()
            view.cameraDataPath = configuration.executionPath
        } catch (e: Remote3dException) {
            e.printStackTrace()
        }
    }

    /**
     * Field order: the four doors (left front, left rear, right front, right rear), then trunk and
     * mirror, then the front, rear, right and left camera failures. It is read from the view's
     * current state each time it is called.
     */
    private fun buildRendererDisplay() = DisplayState(
        view.isLeftFrontDoorOpen,
        view.isLeftRearDoorOpen,
        view.isRightFrontDoorOpen,
        view.isRightRearDoorOpen,
        view.isTrunkOpen,
        view.isExteriorMirrorClosed,
        view.isFrontCameraFail,
        view.isRearCameraFail,
        view.isRightCameraFail,
        view.isLeftCameraFail
    )

    private fun unregisterMethodCallHandler() {
        Log.d(tag, "unregisterMethodCallHandler")
        this.channel.setMethodCallHandler(null)
        if (activeHandler == this) {
            activeHandler = null
        }
    }

    private fun registerMethodCallHandler() {
        Log.d(tag, "registerMethodCallHandler")
        this.channel.setMethodCallHandler(this)
        activeHandler = this
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        if (methodCall.method != "setCameraPosition") {
            Log.d(tag, "onMethodCall: ${methodCall.method}")
        }
        when (methodCall.method) {
            "rendererDisplay" -> {
                buildRendererDisplay()?.let { it1 -> result.success(it1.toMessage()) }
            }

            "setCameraPosition" -> {
                @Suppress("UNCHECKED_CAST")
                val args = methodCall.arguments as List<Double>
                val x = args[0].toFloat()
                val y = args[1].toFloat()
                val z = args[2].toFloat()
                this.view.setCameraPosition(x, y, z)
                result.success(null)
            }

            "setVisibility" -> setVisibility(methodCall, result)
            else -> result.notImplemented()
        }
    }

    private fun setVisibility(methodCall: MethodCall, result: MethodChannel.Result) {
        val enable = methodCall.arguments as Boolean
        // INVISIBLE hides the view but keeps its layout space, whereas GONE would not keep it.
        view.visibility = if (enable) View.VISIBLE else View.INVISIBLE
        result.success(null)
    }
}
