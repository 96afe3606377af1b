/*
 * Wraps a Remote360View as a Flutter platform view and bridges it to a per-view MethodChannel.
 * During construction it forwards ExternalLogger output to Dart, puts the view in static-image
 * mode, applies model and calibration paths from RendererConfig, and only then installs itself as
 * the channel's call handler. Loading-status callbacks push rendering, display-state and error
 * messages to Dart. Dart can set visibility, query the display state and move the camera. dispose
 * removes the handler, finalizes the view and clears the logger callbacks.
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
import com.mibeto.remote360framework.Remote360View
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import renderer.config.DisplayState
import renderer.config.RendererConfig

/**
 * 3D based on [com.mibeto.remote360framework].
 */
class Remote3dPlatformView(
    val context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    params: Map<*, *>?,
) : PlatformView, MethodChannel.MethodCallHandler {
    private val TAG = Remote3dPlatformView::class.java.simpleName
    private val channel: MethodChannel
    private val view: Remote360View
    /**
     * Base directory under the app's private files dir; defaultExecutionPath beneath it is the
     * first argument to RendererConfig.create.
     */
    private val rootPath = context.filesDir?.absolutePath + "/View3d"
    private val defaultExecutionPath = "$rootPath/defaultExecution"

    override fun getView(): Remote360View = view

    /**
     * Every status sends isRendering, which is true only for InProgress. Success also pushes a
     * display-state snapshot, and the two error statuses send a fixed error string. Any other
     * status sends only isRendering=false.
     */
    private fun notifyLoadingStatus(loadStatus: LoadingStatus) {
        channel.invokeMethod("isRendering", loadStatus == LoadingStatus.InProgress)

        if (loadStatus == LoadingStatus.Success) {
            channel.invokeMethod("rendererDisplay", buildDisplayState().toMessage())
        }

        if (loadStatus == LoadingStatus.LibraryLoadError) {
            channel.invokeMethod("error", "Failed to load library.")
        }

        if (loadStatus == LoadingStatus.RenderingError) {
            channel.invokeMethod("error", "Rendering error.")
        }
    }

    /**
     * Reads the door, trunk, mirror and camera-failure flags from the view at call time. The
     * Success push and the rendererDisplay query both use it, so they report the same shape.
     */
    private fun buildDisplayState(): DisplayState {
        return DisplayState(
            isLeftFrontDoorOpen = view.isLeftFrontDoorOpen,
            isLeftRearDoorOpen = view.isLeftRearDoorOpen,
            isRightFrontDoorOpen = view.isRightFrontDoorOpen,
            isRightRearDoorOpen = view.isRightRearDoorOpen,
            isTrunkOpen = view.isTrunkOpen,
            isExteriorMirrorClosed = view.isExteriorMirrorClosed,
            isFrontCameraFail = view.isFrontCameraFail,
            isRearCameraFail = view.isRearCameraFail,
            isRightCameraFail = view.isRightCameraFail,
            isLeftCameraFail = view.isLeftCameraFail,
        )
    }

    init {
        // The viewId suffix gives each platform-view instance its own channel, so calls never
        // cross between views.
        channel = MethodChannel(messenger, "com.torvatec.flutter/remote_3d_view_$viewId")
        Log.d(TAG, "init: begin")
        ExternalLogger.addCallback(object : ExternalLogger.Callback() {
            override fun onError(err: String) {
                // Logger callbacks may arrive on any thread, but MethodChannel.invokeMethod must
                // run on the platform main thread, so each message is posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod("logError", err)
                }
            }

            override fun onMessage(msg: String) {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod("logMessage", msg)
                }
            }
        })
        view = Remote360View(context)
        view.apply {
            staticImage = true
            staticImageFrameNumber = 9
            // The callback is attached before the paths are set below, so status reports triggered
            // by configuration go through notifyLoadingStatus.
            loadingCallback = ::notifyLoadingStatus
        }
        // If RendererConfig.create throws Remote3dException, the view keeps no scene or data paths
        // and the error is only printed; the handler is still registered below.
        try {
            val config =
                RendererConfig.create(defaultExecutionPath, params as Map<String, Any>?)
            view.apply {
                // Example: an ego model path "/m" with model file "car.x" gives
                // "/m/carModel/car.x".
                sceneFilePath = config.getEgoModelPath() + "/carModel/" + config.getModelFileName()
                egoCarSettingsPath = config.getEgoModelPath() + "/EgoCarSettings.xml"
                calibrationMaskPath = config.getCalibrationMaskPath()
                cameraDataPath = config.getExecutionPath()
            }
        } catch (e: Remote3dException) {
            e.printStackTrace()
        }
        // Registered last, so Dart calls only reach a fully configured view.
        registerHandler()
        Log.d(TAG, "init: end")
    }

    private fun registerHandler() {
        Log.d(TAG, "registerMethodCallHandler")
        channel.setMethodCallHandler(this)
        // The companion field is shared by all instances and holds the most recently registered
        // one.
        activeHandler = this
    }

    override fun dispose() {
        Log.d(TAG, "dispose")
        unregisterHandler()
        view.finalize()
        ExternalLogger.clearCallbacks()
    }

    private fun unregisterHandler() {
        Log.d(TAG, "unregisterMethodCallHandler")
        // Each instance clears its own channel's handler; only the most recently registered one
        // clears activeHandler.
        channel.setMethodCallHandler(null)
        if (activeHandler == this) {
            activeHandler = null
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Every method except setCameraPosition is logged.
        if (call.method != "setCameraPosition") {
            Log.d(TAG, "onMethodCall: ${call.method}")
        }
        when (call.method) {
            "setVisibility" -> {
                // The argument must be a non-null Boolean. INVISIBLE hides the view but keeps its
                // layout space.
                val visible = call.arguments<Boolean>()!!
                view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                result.success(null)
            }
            "rendererDisplay" -> {
                val rendererDisplayJson =
                    buildDisplayState().toMessage()
                result.success(rendererDisplayJson)
            }
            "setCameraPosition" -> {
                // Expects a list of at least three numbers; the first three are passed in order as
                // floats.
                val args = call.arguments<List<Double>>()
                view.setCameraPosition(args!![0].toFloat(), args[1].toFloat(), args[2].toFloat())
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        /**
         * Process-wide, so it is shared across every Remote3dPlatformView instance.
         */
        private var activeHandler: MethodChannel.MethodCallHandler? = null
    }
}
