/*
 * Shows a native scene in a SurfaceView and ties the renderer's life to the surface and the view's
 * properties. Surface callbacks record the surface, format and size; startRenderer then starts a
 * dedicated HandlerThread that builds a RamsesSceneRenderer and redraws it on a repeating timer
 * paced by fps. shutdown posts disposal to that thread and blocks in join until its looper quits,
 * so a surface change or a new scene file tears down the old renderer before a new one starts.
 * Progress goes to the optional loading callback, with Success and failures posted to the main
 * thread.
 */
package com.mibeto.remote360framework

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.core.content.res.getFloatOrThrow
import androidx.core.content.res.getStringOrThrow

/**
 * Registers itself as its own SurfaceHolder.Callback in init, so the surface methods below drive
 * startRenderer and shutdown.
 */
public class RamsesSceneView(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    internal companion object {
        /**
         * Shared by all instances; each view takes the current value as instanceId, used in the
         * log messages below.
         */
        private var instanceCount = 0
    }

    /**
     * Assigned on the render thread by createRenderer and cleared by shutdown; while null, the
     * setInput* methods do nothing and return null.
     */
    internal var renderer: RamsesSceneRenderer? = null
    private var renderThread: HandlerThread? = null
    internal var renderHandler: Handler? = null
    private var format = 0
    /**
     * Appears only in log messages here; nothing in this class assigns it.
     */
    public var rendererId: Int = 0

    internal var surface: Surface? = null
    private var width = 0
    private var height = 0
    /**
     * Read on every frame by the redraw loop, so a change takes effect from the next scheduled
     * frame.
     */
    public var fps: Float = 60f
    private var loadingCallback: ((LoadingStatus) -> Unit)? = null

    /**
     * Setting true with no renderer calls startRenderer, which still waits for a surface size and
     * scene path; setting false calls shutdown.
     */
    public var renderingEnabled: Boolean = true
        set(enabled) {
            if (field == enabled) {
                return
            }

            field = enabled

            if (field && renderer == null) {
                startRenderer()
            } else {
                shutdown()
            }
        }

    /**
     * A new path disposes any current renderer and, if rendering is enabled, starts one for the
     * new file; assigning the same value does nothing.
     */
    public var sceneFilePath: String? = null
        set(path) {
            if (field == path) {
                return
            }
            field = path
            shutdown()

            if (renderingEnabled) {
                startRenderer()
            }
        }

    /**
     * The sceneFilePath setter runs here, but startRenderer returns at once because width and
     * height are still 0, so rendering waits for surfaceChanged.
     */
    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.Remote360View).apply {
                if (this.hasValue(R.styleable.Remote360View_fps)) {
                    fps = getFloatOrThrow(R.styleable.Remote360View_fps)
                }

                if (this.hasValue(R.styleable.Remote360View_sceneFilePath)) {
                    sceneFilePath = getStringOrThrow(R.styleable.Remote360View_sceneFilePath)
                }

                recycle()
            }
        }
        holder.addCallback(this)
    }

    /**
     * Takes the shared counter and then increments it, so the first view gets 0 and the third gets
     * 2.
     */
    public val instanceId: Int = instanceCount++

    fun finalize() {
        // Called by the garbage collector, if at all, to stop any render thread still running.
        shutdown()
    }

    public fun setLoadingCallback(callback: ((LoadingStatus) -> Unit)?) {
        loadingCallback = callback
    }

    /**
     * Each setInput* forwards to the renderer on the caller's thread: null when there is no
     * renderer, Unit when the call went through, and a Remote360Exception on a negative native
     * status.
     */
    @Throws(Remote360Exception::class)
    public fun setInputBool(objectName: String, structPath: Array<String>, inputName: String, value: Boolean): Unit? {
        return renderer?.setInputBool(objectName, structPath, inputName, value)
    }

    @Throws(Remote360Exception::class)
    public fun setInputVec2f(objectName: String, structPath: Array<String>, inputName: String, valueX: Float, valueY: Float): Unit? {
        return renderer?.setInputVec2f(objectName, structPath, inputName, valueX, valueY)
    }

    @Throws(Remote360Exception::class)
    public fun setInputVec3f(objectName: String, structPath: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float): Unit? {
        return renderer?.setInputVec3f(objectName, structPath, inputName, valueX, valueY, valueZ)
    }

    @Throws(Remote360Exception::class)
    public fun setInputVec4f(objectName: String, structPath: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float, valueW: Float): Unit? {
        return renderer?.setInputVec4f(objectName, structPath, inputName, valueX, valueY, valueZ, valueW)
    }

    @Throws(Remote360Exception::class)
    public fun setInputFloat(objectName: String, structPath: Array<String>, inputName: String, value: Float): Unit? {
        return renderer?.setInputFloat(objectName, structPath, inputName, value)
    }

    @Throws(Remote360Exception::class)
    public fun setInputInt(objectName: String, structPath: Array<String>, inputName: String, value: Int): Unit? {
        return renderer?.setInputInt(objectName, structPath, inputName, value)
    }

    // region SurfaceHolder.Callback methods

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Every size or format change rebuilds the renderer, because the native viewer is created
        // for one surface and one size.
        shutdown()
        surface = holder.surface
        this.format = format
        this.width = width
        this.height = height

        if (renderingEnabled) {
            startRenderer()
        }
    }

    /**
     * Only records the surface; rendering starts in surfaceChanged, which Android calls afterwards
     * with the first size.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder.surface
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Blocks until the render thread has disposed the renderer and ended, so native work on
        // the surface has stopped when this returns.
        shutdown()
    }

    // endregion

    private fun startRenderer() {
        // Returns quietly while the size is unknown, a renderer exists or there is no surface; a
        // later surfaceChanged or setter call tries again.
        if (width == 0 || height == 0 || renderer != null || surface == null) {
            return
        }

        // Copied to a local so the null and blank checks apply to one read of the property.
        val filePath = sceneFilePath
        if (filePath == null || filePath.isBlank()) {
            return
        }

        // InProgress is reported synchronously on the calling thread, unlike Success and the
        // errors, which are posted to the main thread.
        loadingCallback?.also { it(LoadingStatus.InProgress) }

        // One new thread per renderer: createRenderer and every redraw run on it, and shutdown
        // quits its looper.
        renderThread = HandlerThread("RamsesRenderThread").also {
            it.start()
            renderHandler = Handler(it.looper).apply {
                this.post {
                    createRenderer()
                }
            }
        }
    }

    private fun shutdown() {
        ExternalLogger.onMessage("shutdownRenderer $instanceId $rendererId")
        val looper = renderThread?.looper
        // Disposal runs on the render thread, where the renderer was created and drawn; quit then
        // drops pending redraw posts and lets the thread end.
        renderHandler?.post {
            renderer?.dispose()
            renderer = null
            looper?.quit()
        }
        // Waits for the posted task and the thread to finish; with no render thread (never started
        // or already shut down) the post and join are skipped and only the fields are reset.
        renderThread?.join()
        renderer = null
        renderThread = null
        renderHandler = null
        ExternalLogger.onMessage("shutdownRenderer end $instanceId $rendererId")
    }

    /**
     * Runs on the render thread and depends on startRenderer having seen a non-null surface and
     * scene path.
     */
    private fun createRenderer() {
        try {
            renderer = RamsesSceneRenderer(surface!!, width, height, sceneFilePath!!, true)
            renderHandler?.post(object : Runnable { // post the first redraw() right away....
                override fun run() {
                    if (surface != null && surface!!.isValid) { // make sure we are not drawing to a destroyed surface
                        renderer?.redraw()
                    }
                    // Delay is 1000/fps truncated to whole milliseconds: 60 fps gives 16.67, sent
                    // as 16 ms, and 24 fps gives 41.67, sent as 41 ms; the loop ends when shutdown
                    // quits the looper.
                    renderHandler?.postDelayed(this, (1000f / fps).toLong()) // ...and then re-post again afterwards
                }
            })

            // Posted so the callback runs on the main thread, not the render thread.
            Handler(Looper.getMainLooper()).post {
                loadingCallback?.invoke(LoadingStatus.Success)
            }
        } catch (e: Remote360Exception) {
            // A 0 native handle ends up here and is reported as RenderingError.
            ExternalLogger.onError("createAmbientLayer $instanceId $rendererId exception ${e.message}")
            Handler(Looper.getMainLooper()).post {
                ExternalLogger.onError("Rendering of ambient layer $instanceId $rendererId failed.")
                loadingCallback?.invoke(LoadingStatus.RenderingError)
            }
        } catch (e: UnsatisfiedLinkError) {
            // Raised when loadLibrary or a native method binding fails; reported as
            // LibraryLoadError.
            ExternalLogger.onError("createAmbientLayer $instanceId $rendererId library error ${e.message}")
            Handler(Looper.getMainLooper()).post {
                ExternalLogger.onError("Rendering of ambient layer $instanceId $rendererId failed.")
                loadingCallback?.invoke(LoadingStatus.LibraryLoadError)
            }
        }
    }
}
