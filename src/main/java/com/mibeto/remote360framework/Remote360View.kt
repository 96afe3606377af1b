/*
 * Shows a 360 view that a renderer draws into this SurfaceView, fed by four camera videos that
 * MediaPlayer decodes into textures the renderer supplies. Surface callbacks and the path setters
 * always call shutdownRenderer first and then tryCreateRenderer. Creation goes ahead only with a
 * sized surface and four non-blank paths. The renderer, the players and a self-rescheduling render
 * loop are built on a dedicated HandlerThread, and later camera moves and the final dispose are
 * queued on that same thread. loadingCallback reports InProgress on the calling thread, while
 * Success and the error statuses arrive on the main looper.
 */
package com.mibeto.remote360framework

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getFloatOrThrow
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getStringOrThrow

class Remote360View(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    /**
     * Holds one video file path and its frame rate, which is read once when the object is
     * constructed, so constructing it opens the file.
     */
    class VideoTrack(val path: String) {
        /**
         * Returns the frame rate of the first track whose MIME type starts with "video/" and that
         * declares KEY_FRAME_RATE; later tracks are not checked. The extractor is released in
         * finally on every path, including the early return from inside the loop.
         */
        fun readFrameRate(path: String): Int? {
            val extractor = MediaExtractor()
            return try {
                extractor.setDataSource(path)
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME)
                    if (mime != null && mime.startsWith("video/")) {
                        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                            return format.getInteger(MediaFormat.KEY_FRAME_RATE)
                        }
                    }
                }
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                extractor.release()
            }
        }

        /**
         * Falls back to 30 when no video track declares a rate or when reading throws.
         */
        val frameRate = readFrameRate(path) ?: 30
        /**
         * Truncates toward zero. At 30 fps, frame 45 gives 45*1000/30 = 1500 ms and frame 1 gives
         * 33.3, so 33 ms; at 25 fps, frame 1 gives 40 ms.
         */
        fun frameToMillis(number: Int): Int = (number * 1_000.0 / frameRate).toInt()
    }

    /**
     * handler posts to renderThread's looper; both are set together in tryCreateRenderer and
     * cleared together in shutdownRenderer.
     */
    private var handler: Handler? = null
    private var renderThread: HandlerThread? = null
    /**
     * Written on the render thread during init; updatePlayback uses them to turn
     * staticImageFrameNumber into a seek position for each camera.
     */
    private var leftVideo: VideoTrack? = null
    private var rightVideo: VideoTrack? = null
    private var frontVideo: VideoTrack? = null
    private var rearVideo: VideoTrack? = null
    /**
     * Stays null until its player has been prepared on the render thread; every use goes through
     * ?., so a null player is simply skipped.
     */
    private var leftPlayer: MediaPlayer? = null
    private var rightPlayer: MediaPlayer? = null
    private var frontPlayer: MediaPlayer? = null
    private var rearPlayer: MediaPlayer? = null
    private var renderer: Remote360Renderer? = null
    private var surface: Surface? = null
    private var format = 0
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * The render loop waits 1000/fps ms between frames; an XML attribute can override the default
     * of 60.
     */
    private var fps = 60f
    /**
     * Taken from the shared counter in init; it tags every log line of this view.
     */
    val instanceId: Int
    var loadingCallback: ((LoadingStatus) -> Unit)? = null
    /**
     * Increases once for each creation attempt that passes every guard, which tells attempts apart
     * in the logs.
     */
    var rendererId = 0

    /**
     * Same-value writes do nothing. Without a renderer only the field is stored, and the next
     * successful init applies it.
     */
    var staticImage: Boolean = false
        set(value) {
            if (field == value)
                return
            field = value
            if (renderer != null)
                updatePlayback()
        }

    /**
     * When staticImage is false, a new frame number still runs updatePlayback, which seeks every
     * player back to 0 and restarts it.
     */
    var staticImageFrameNumber: Int = 0
        set(value) {
            if (field == value)
                return
            field = value
            if (renderer != null)
                updatePlayback()
        }

    /**
     * Setting true while renderer is null starts creation; every other change, false included,
     * goes to shutdownRenderer.
     */
    var renderingEnabled = true
        set(value) {
            if (field == value)
                return
            field = value
            if (value && renderer == null)
                tryCreateRenderer()
            else
                shutdownRenderer()
        }

    /**
     * Each of the four path setters tears down and, if rendering is enabled, rebuilds. Because
     * tryCreateRenderer needs all four paths, setting them one at a time skips creation until the
     * last one is set.
     */
    var sceneFilePath: String? = null
        set(value) {
            if (field == value) return
            field = value
            shutdownRenderer()
            if (renderingEnabled)
                tryCreateRenderer()
        }
    var cameraDataPath: String? = null
        set(value) {
            if (field == value) return
            field = value
            shutdownRenderer()
            if (renderingEnabled)
                tryCreateRenderer()
        }
    var egoCarSettingsPath: String? = null
        set(value) {
            if (field == value) return
            field = value
            shutdownRenderer()
            if (renderingEnabled)
                tryCreateRenderer()
        }
    var calibrationMaskPath: String? = null
        set(value) {
            if (field == value) return
            field = value
            shutdownRenderer()
            if (renderingEnabled)
                tryCreateRenderer()
        }

    /**
     * Each flag asks the current renderer from the caller's thread and reads false while no
     * renderer exists; JvmName gives Java callers getIsX names.
     */
    @get:JvmName("getIsTrunkOpen")
    val isTrunkOpen: Boolean
        get() = renderer?.isTrunkOpen() ?: false
    @get:JvmName("getIsLeftCameraFail")
    val isLeftCameraFail: Boolean
        get() = renderer?.isLeftCameraFail() ?: false
    @get:JvmName("getIsRightCameraFail")
    val isRightCameraFail: Boolean
        get() = renderer?.isRightCameraFail() ?: false
    @get:JvmName("getIsFrontCameraFail")
    val isFrontCameraFail: Boolean
        get() = renderer?.isFrontCameraFail() ?: false
    @get:JvmName("getIsRearCameraFail")
    val isRearCameraFail: Boolean
        get() = renderer?.isRearCameraFail() ?: false
    @get:JvmName("getIsExteriorMirrorClosed")
    val isExteriorMirrorClosed: Boolean
        get() = renderer?.isExteriorMirrorClosed() ?: false
    @get:JvmName("getIsLeftFrontDoorOpen")
    val isLeftFrontDoorOpen: Boolean
        get() = renderer?.isLeftFrontDoorOpen() ?: false
    @get:JvmName("getIsLeftRearDoorOpen")
    val isLeftRearDoorOpen: Boolean
        get() = renderer?.isLeftRearDoorOpen() ?: false
    @get:JvmName("getIsRightFrontDoorOpen")
    val isRightFrontDoorOpen: Boolean
        get() = renderer?.isRightFrontDoorOpen() ?: false
    @get:JvmName("getIsRightRearDoorOpen")
    val isRightRearDoorOpen: Boolean
        get() = renderer?.isRightRearDoorOpen() ?: false

    /**
     * The attributes go through the property setters. Here the surface is null and its size is 0,
     * so a path setter's shutdown finds no thread and its creation attempt returns at the size
     * guard.
     */
    init {
        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Remote360View)

            if (styledAttrs.hasValue(R.styleable.Remote360View_fps)) {
                fps = styledAttrs.getFloatOrThrow(R.styleable.Remote360View_fps)
            }

            if (styledAttrs.hasValue(R.styleable.Remote360View_staticImage)) {
                staticImage = styledAttrs.getBooleanOrThrow(R.styleable.Remote360View_staticImage)
            }

            if (styledAttrs.hasValue(R.styleable.Remote360View_staticImageFrameNumber)) {
                staticImageFrameNumber = styledAttrs.getIntOrThrow(R.styleable.Remote360View_staticImageFrameNumber)
            }

            if (styledAttrs.hasValue(R.styleable.Remote360View_sceneFilePath)) {
                sceneFilePath = styledAttrs.getStringOrThrow(R.styleable.Remote360View_sceneFilePath)
            }

            if (styledAttrs.hasValue(R.styleable.Remote360View_cameraDataPath)) {
                cameraDataPath = styledAttrs.getStringOrThrow(R.styleable.Remote360View_cameraDataPath)
            }

            if (styledAttrs.hasValue(R.styleable.Remote360View_egoCarSettingsPath)) {
                egoCarSettingsPath = styledAttrs.getStringOrThrow(R.styleable.Remote360View_egoCarSettingsPath)
            }

            if (styledAttrs.hasValue(R.styleable.Remote360View_calibrationMaskPath)) {
                calibrationMaskPath = styledAttrs.getStringOrThrow(R.styleable.Remote360View_calibrationMaskPath)
            }

            // The TypedArray is recycled only after every attribute has been read from it.
            styledAttrs.recycle()
        }

        // Registers this view for the surface callbacks that drive creation and teardown. The
        // counter is post-incremented, so the first view gets id 0.
        holder.addCallback(this)
        instanceId = instanceCounter++
    }

    /**
     * Also runs shutdownRenderer if the JVM finalizes the view.
     */
    fun finalize() {
        shutdownRenderer()
    }

    /**
     * Has two modes. The static mode pauses any playing player and seeks each one to the chosen
     * frame; the other seeks to 0, turns on looping and starts. It runs on the render thread after
     * init and on the setter's thread when staticImage or the frame number changes. An exception
     * skips the rest of the branch.
     */
    private fun updatePlayback() {
        try {
            if (staticImage) {
                leftPlayer?.let { if (it.isPlaying) it.pause() }
                rightPlayer?.let { if (it.isPlaying) it.pause() }
                frontPlayer?.let { if (it.isPlaying) it.pause() }
                rearPlayer?.let { if (it.isPlaying) it.pause() }
                // Seeks only where both the track and the player exist, each at its own frame
                // rate: frame 90 is 3000 ms for a 30 fps track and 3600 ms for a 25 fps one.
                leftVideo?.let { leftPlayer?.seekTo(it.frameToMillis(staticImageFrameNumber)) }
                rightVideo?.let { rightPlayer?.seekTo(it.frameToMillis(staticImageFrameNumber)) }
                frontVideo?.let { frontPlayer?.seekTo(it.frameToMillis(staticImageFrameNumber)) }
                rearVideo?.let { rearPlayer?.seekTo(it.frameToMillis(staticImageFrameNumber)) }
            } else {
                leftPlayer?.seekTo(0)
                rightPlayer?.seekTo(0)
                frontPlayer?.seekTo(0)
                rearPlayer?.seekTo(0)
                leftPlayer?.isLooping = true
                rightPlayer?.isLooping = true
                frontPlayer?.isLooping = true
                rearPlayer?.isLooping = true
                leftPlayer?.start()
                rightPlayer?.start()
                frontPlayer?.start()
                rearPlayer?.start()
            }
        } catch (e: Exception) {
            // The error is logged, and the calls after it in the same branch are skipped.
            ExternalLogger.onError("choosePlayerFrameException $instanceId $rendererId exception ${e.message}")
        }
    }

    /**
     * The guards run in order; each failed guard logs and returns without calling loadingCallback,
     * so no status is reported for a skipped attempt.
     */
    private fun tryCreateRenderer() {
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            ExternalLogger.onMessage("createRenderer $instanceId skipped due to view size 0.")
            return
        }
        if (renderer != null) {
            ExternalLogger.onMessage("createRenderer $instanceId skipped because renderer is not null.")
            return
        }
        if (surface == null) {
            ExternalLogger.onMessage("createRenderer $instanceId skipped because surface is null.")
            return
        }

        if(cameraDataPath.isNullOrBlank()){
            ExternalLogger.onMessage("createRenderer $instanceId skipped because cameraDataPath is null or blank.")
            return
        }

        if(sceneFilePath.isNullOrBlank()){
            ExternalLogger.onMessage("createRenderer $instanceId skipped because sceneFilePath is null or blank.")
            return
        }

        if(egoCarSettingsPath.isNullOrBlank()){
            ExternalLogger.onMessage("createRenderer $instanceId skipped because egoCarSettingsPath is null or blank.")
            return
        }

        if(calibrationMaskPath.isNullOrBlank()){
            ExternalLogger.onMessage("createRenderer $instanceId skipped because calibrationMaskPath is null or blank.")
            return
        }
        //end null checks

        loadingCallback?.invoke(LoadingStatus.InProgress)

        rendererId++
        ExternalLogger.onMessage("createRenderer $instanceId $rendererId")
        // Creates a new thread for each attempt. Its queue runs tasks in order, so init runs
        // before the render loop, camera moves and the dispose task posted by shutdownRenderer.
        val renderThread = HandlerThread("Remote360RenderThread")
        renderThread.start()
        handler = Handler(renderThread.looper)
        this.renderThread = renderThread

        handler?.post {
            try {
                ExternalLogger.onMessage("createRenderer $instanceId $rendererId background init")

                // The calibration file is read from "Mei-Calibration.xml" directly under
                // cameraDataPath. Success is posted to the main thread each time the renderer
                // calls onSceneRendered.
                renderer = Remote360Renderer(surface!!, surfaceWidth, surfaceHeight, sceneFilePath!!, calibrationMaskPath!!, egoCarSettingsPath!!, "${cameraDataPath!!}/Mei-Calibration.xml", object: Remote360Renderer.SceneStateCallback{
                    override fun onSceneRendered() {
                        Handler(Looper.getMainLooper()).post {
                            loadingCallback?.invoke(LoadingStatus.Success)
                        }
                    }
                })

                // Four new players are made for each attempt; players from an earlier attempt were
                // released by shutdownRenderer.
                var leftPlayer =MediaPlayer()
                var rightPlayer = MediaPlayer()
                var frontPlayer = MediaPlayer()
                var rearPlayer = MediaPlayer()

                // The four tracks are le.mp4, ri.mp4, fr.mp4 and re.mp4 under cameraDataPath, and
                // reading their frame rates happens here on the render thread.
                if (cameraDataPath != null) {
                    leftVideo = VideoTrack("$cameraDataPath/le.mp4")
                    rightVideo = VideoTrack("$cameraDataPath/ri.mp4")
                    frontVideo = VideoTrack("$cameraDataPath/fr.mp4")
                    rearVideo = VideoTrack("$cameraDataPath/re.mp4")
                }
                // Each player decodes into a Surface that wraps the renderer's SurfaceTexture for
                // its camera.
                leftPlayer.setSurface(Surface(renderer?.getLeftCameraSurfaceTexture()))
                rightPlayer.setSurface(Surface(renderer?.getRightCameraSurfaceTexture()))
                frontPlayer.setSurface(Surface(renderer?.getFrontCameraSurfaceTexture()))
                rearPlayer.setSurface(Surface(renderer?.getRearCameraSurfaceTexture()))
                // Each value is null when there is no track or when prepare failed.
                val preparedLeft = leftVideo?.let { prepareVideoPlayer(leftPlayer, it) }
                val preparedRight = rightVideo?.let { prepareVideoPlayer(rightPlayer, it) }
                val preparedFront = frontVideo?.let { prepareVideoPlayer(frontPlayer, it) }
                val preparedRear = rearVideo?.let { prepareVideoPlayer(rearPlayer, it) }
                // Players are stored in the fields only after prepare, so updatePlayback and
                // shutdownRenderer never see a half-built player from this attempt. A player whose
                // prepare failed is not stored, so the other cameras still seek and start.
                this.leftPlayer = preparedLeft
                this.rightPlayer = preparedRight
                this.frontPlayer = preparedFront
                this.rearPlayer = preparedRear
                // Applies the current staticImage mode to the newly stored players.
                updatePlayback()

                // Renders a frame and reschedules itself at the configured fps.
                handler?.post(object : Runnable {
                    // Draws only while the surface is valid, but always schedules the next tick.
                    // At 60 fps the delay is 1000/60 = 16.67, which becomes 16 ms; at 24 fps it is
                    // 41 ms.
                    override fun run() {
                        if (surface != null && surface!!.isValid) {
                            try {
                                renderer?.render()
                            } catch (e: Exception) {
                                ExternalLogger.onError("Rendering $instanceId $rendererId exception ${e.message}")
                            }
                        }
                        // The loop ends only when shutdownRenderer quits the looper, which drops
                        // the pending tick.
                        handler?.postDelayed(this, (1000.0f / fps).toLong())
                    }
                })
            } catch (e: Exception) {
                // The render thread stays alive after a failure; a later shutdownRenderer still
                // disposes any renderer and quits the thread.
                ExternalLogger.onError("createRenderer $instanceId $rendererId exception ${e.message}")
                Handler(Looper.getMainLooper()).post {
                    ExternalLogger.onError("Rendering $instanceId $rendererId failed.")
                    loadingCallback?.invoke(LoadingStatus.RenderingError)
                }
            } catch (e: UnsatisfiedLinkError) {
                ExternalLogger.onError("createRenderer $instanceId $rendererId library error ${e.message}")
                Handler(Looper.getMainLooper()).post {
                    ExternalLogger.onError("Rendering $instanceId $rendererId failed.")
                    loadingCallback?.invoke(LoadingStatus.LibraryLoadError)
                }
            }
            finally {
                // Logs on every path, success or failure.
                ExternalLogger.onMessage("createRenderer $instanceId $rendererId background init done")
            }
        }
    }

    /**
     * Returns the prepared player. A failure is logged, the player is released and null is
     * returned.
     */
    private fun prepareVideoPlayer(player: MediaPlayer, track: VideoTrack): MediaPlayer? {
        // prepare is synchronous, so the render thread is blocked until the file has been opened.
        try {
            player.setDataSource(track.path)
            player.prepare()
            return player
        } catch (e: Exception) {
            ExternalLogger.onMessage("setDataSource $instanceId $rendererId failed for path ${track.path}")
            player.release()
            return null
        }
    }

    /**
     * Posts dispose and quit to the render thread, then joins it, so the caller blocks until every
     * task queued earlier (init, camera moves, render ticks already due) has run. Players are
     * released only after the renderer has been disposed. With no thread, it only clears the
     * fields.
     */
    private fun shutdownRenderer() {
        ExternalLogger.onMessage("shutdownRenderer $instanceId $rendererId")

        if (renderThread != null) {
            ExternalLogger.onMessage("shutdownRenderer $instanceId $rendererId remote360Renderer")
            // Capture strong ref for background thread. The renderer is read there, after any
            // pending init block on that thread has run.
            val thread = renderThread
            handler?.post {
                ExternalLogger.onMessage("shutdownRenderer $instanceId $rendererId begin background dispose")
                renderer?.dispose()
                // Quitting stops the looper without processing the remaining messages, which lets
                // the thread end and the join return.
                thread?.looper?.quit()
                ExternalLogger.onMessage("shutdownRenderer $instanceId $rendererId end background dispose")
            }
            renderThread?.join()
            renderer = null
        }
        renderThread = null
        // With handler cleared, setCameraPosition posts nothing until a new renderer is created.
        handler = null

        leftPlayer?.release()
        rightPlayer?.release()
        frontPlayer?.release()
        rearPlayer?.release()

        leftPlayer = null
        rightPlayer = null
        frontPlayer = null
        rearPlayer = null

        ExternalLogger.onMessage("shutdownRenderer end $instanceId $rendererId")
    }

    /**
     * Runs on the render thread so the move is ordered with rendering; only Remote360Exception is
     * caught and logged.
     */
    fun setCameraPosition(x: Float, y: Float, z: Float) {
        handler?.post {
            try {
                renderer?.moveCamera(x, y, z)
            } catch (e: Remote360Exception) {
                ExternalLogger.onError("setCameraPosition $instanceId $rendererId exception ${e.message}")
            }
        }
    }

    /**
     * Every change, such as 1080x1920 becoming 1920x1080, disposes the old renderer and builds a
     * new one at the new size.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        shutdownRenderer()
        this.surface = holder.surface
        this.format = format
        this.surfaceWidth = width
        this.surfaceHeight = height
        if (renderingEnabled)
            tryCreateRenderer()
    }

    /**
     * Only stores the surface; creation waits for surfaceChanged, which supplies the size.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        this.surface = holder.surface
    }

    /**
     * Blocks until the render thread has disposed the renderer and ended.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        shutdownRenderer()
    }

    companion object {
        /**
         * Shared by all instances in the process; each init takes the current value and increments
         * it.
         */
        var instanceCounter = 0
    }
}
