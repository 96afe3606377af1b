/*
 * Wraps a native scene viewer that draws to an Android Surface, holding the Long handle from
 * native creation and passing it to each native call. After dispose releases the handle, a
 * disposed flag makes setCameraPosition and pending camera loads do nothing and every state query
 * return false. Camera textures load through four chained VideoFrameLoader callbacks for the back,
 * left, front and right videos, each checking disposal. The last step runs on the main looper,
 * where the frames, their largest size and the calibration paths go to native code before
 * completion or error is called.
 */
package com.mibeto.view3dRamses

import android.os.Handler
import android.os.Looper
import android.view.Surface
import sceneviewer.SceneViewerException
import sceneviewer.VideoFrameLoader

class Remote360SceneViewer @Throws(SceneViewerException::class) constructor(surface: Surface, width: Int, height: Int, sceneFile: String, transparentBackground: Boolean) {
    /**
     * Created while the object is constructed, so a SceneViewerException from native creation
     * propagates out of the constructor and no instance exists without a handle.
     */
    private val handle: Long = createSceneViewerNative(
        surface = surface,
        width = width, height = height,
        sceneFile = sceneFile, transparentBackground = transparentBackground)
    /**
     * Checked before native calls so that the released handle is not passed to native code again
     * after dispose.
     */
    private var disposed = false
    fun dispose() {
        // A second call returns here instead of disposing the native viewer twice.
        if (disposed) return
        disposed = true
        disposeSceneViewerNative(handle)
    }

    // Loads the first frame of each camera video in turn, then hands all frames to the native viewer on the main thread.
    @Throws(SceneViewerException::class)
    fun loadCameraStreams(
        egoCarSettingsFile: String,
        cameraDataDirectory: String,
        calibrationMaskDirectory: String,
        completion: () -> Unit,
        error: (SceneViewerException) -> Unit) {
        // The four videos and the calibration XML are looked up under fixed file names inside
        // cameraDataDirectory, while the mask directory and the settings file are passed through
        // exactly as given.
        val videoReadBack = "$cameraDataDirectory/re.mp4"
        val videoReadLeft = "$cameraDataDirectory/le.mp4"
        val videoReadFront = "$cameraDataDirectory/fr.mp4"
        val videoReadRight = "$cameraDataDirectory/ri.mp4"
        val calibrationXmlPath = "$cameraDataDirectory/Mei-Calibration.xml"
        // Each callback starts the next loader, so the last callback has all four results in
        // scope; a dispose between any two steps ends the chain without calling completion or
        // error.
        VideoFrameLoader(videoReadBack, { w, h, b ->
            if (disposed) return@VideoFrameLoader
            VideoFrameLoader(videoReadLeft, { w2, h2, b2 ->
                if (disposed) return@VideoFrameLoader
                VideoFrameLoader(videoReadFront, { w3, h3, b3 ->
                    if (disposed) return@VideoFrameLoader
                    VideoFrameLoader(videoReadRight, { w4, h4, b4 ->
                        if (disposed) return@VideoFrameLoader
                        // The native call is posted to the main looper, and disposal is checked
                        // again there because dispose may run while the post is still queued.
                        Handler(Looper.getMainLooper()).post {
                            if (disposed) return@post
                            // Frames may differ in size, and native code gets the largest of each
                            // dimension; for example, widths 1280, 1280, 1920, 1280 with heights
                            // 720, 720, 1080, 720 give 1920 x 1080.
                            val videoReadWidth = listOf(w, w2, w3, w4).max()
                            val videoReadHeight = listOf(h, h2, h3, h4).max()
                            try {
                                // The backing arrays go in back, left, front, right order to match
                                // the yDataBk, yDataLt, yDataFt, yDataRt parameters, and a null
                                // buffer is passed as null.
                                setCameraTexturesNative(
                                    handle,
                                    videoReadWidth, videoReadHeight,
                                    b?.array(), b2?.array(), b3?.array(), b4?.array(),
                                    calibrationMaskDirectory, egoCarSettingsFile, calibrationXmlPath)
                                // completion runs only after the textures are set; a
                                // SceneViewerException is passed to error instead and is not
                                // rethrown from the posted block.
                                completion()
                            } catch (e: SceneViewerException) {
                                error(e)
                            }
                        }
                    })
                })
            })
        })
    }

    @Throws(SceneViewerException::class)
    fun setCameraPosition(x: Float, y: Float, z: Float) {
        if (disposed) return
        setCameraPositionNative(handle, x, y, z)
    }

    /**
     * Returns false after dispose instead of touching the released handle, so false can mean
     * either no failure or a disposed viewer.
     */
    fun isFrontCameraFail(): Boolean = if (disposed) false else getIsFrontCameraFailNative(handle)
    fun isBackCameraFail(): Boolean = if (disposed) false else getIsRearCameraFailNative(handle)
    fun isLeftCameraFail(): Boolean = if (disposed) false else getIsLeftCameraFailNative(handle)
    fun isRightCameraFail(): Boolean = if (disposed) false else getIsRightCameraFailNative(handle)

    /**
     * These queries follow the same rule as the camera checks: false after dispose, otherwise the
     * state reported by native code.
     */
    fun isExteriorMirrorClosed(): Boolean = if (disposed) false else getIsExteriorMirrorClosedNative(handle)
    fun isLeftFrontDoorOpen(): Boolean = if (disposed) false else getIsLeftFrontDoorOpenNative(handle)
    fun isRightFrontDoorOpen(): Boolean = if (disposed) false else getIsRightFrontDoorOpenNative(handle)
    fun isLeftRearDoorOpen(): Boolean = if (disposed) false else getIsLeftRearDoorOpenNative(handle)
    fun isRightRearDoorOpen(): Boolean = if (disposed) false else getIsRightRearDoorOpenNative(handle)
    fun isTrunkOpen(): Boolean = if (disposed) false else getIsTrunkOpenNative(handle)

    @Throws(SceneViewerException::class)
    private external fun createSceneViewerNative(surface: Surface, width: Int, height: Int, sceneFile: String, transparentBackground: Boolean): Long
    private external fun disposeSceneViewerNative(handle: Long)

    @Throws(SceneViewerException::class)
    private external fun setCameraPositionNative(handle: Long, x: Float, y: Float, z: Float)
    @Throws(SceneViewerException::class)
    private external fun setCameraTexturesNative(handle: Long,
                                         width: Int, height: Int,
                                         yDataBk: ByteArray?, yDataLt: ByteArray?,
                                         yDataFt: ByteArray?, yDataRt: ByteArray?,
                                         vecImgPath: String?, jsonPath: String?, xmlPath: String?)
    @Throws(SceneViewerException::class)
    private external fun updateDoorStateNative(handle: Long,
                                       leftFrontOpen: Boolean, rightFrontOpen: Boolean,
                                       leftRearOpen: Boolean, rightRearOpen: Boolean,
                                       trunkOpen: Boolean)
    private external fun getIsFrontCameraFailNative(handle: Long): Boolean
    private external fun getIsRearCameraFailNative(handle: Long): Boolean
    private external fun getIsLeftCameraFailNative(handle: Long): Boolean
    private external fun getIsRightCameraFailNative(handle: Long): Boolean

    private external fun getIsExteriorMirrorClosedNative(handle: Long): Boolean
    private external fun getIsLeftFrontDoorOpenNative(handle: Long): Boolean
    private external fun getIsRightFrontDoorOpenNative(handle: Long): Boolean
    private external fun getIsLeftRearDoorOpenNative(handle: Long): Boolean
    private external fun getIsRightRearDoorOpenNative(handle: Long): Boolean
    private external fun getIsTrunkOpenNative(handle: Long): Boolean
}
