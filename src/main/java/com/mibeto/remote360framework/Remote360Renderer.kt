/*
 * Wraps a native scene renderer that draws onto a caller-supplied Surface and samples four camera
 * images through SurfaceTextures. Construction creates the native scene, then asks it for four GL
 * texture names and wraps each in a SurfaceTexture that callers get through the getters and feed
 * with camera frames. Each render() call latches the newest frame in every texture and then has
 * native code draw the scene. All native calls share the single handle; once dispose() frees it,
 * every public method returns early or reports false instead of reaching native code.
 */
package com.mibeto.remote360framework

import android.graphics.SurfaceTexture
import android.view.Surface

/**
 * Throws Remote360Exception if native creation fails or any of the four texture lookups returns a
 * negative id; stateCallback may be null and is passed to native code unchanged.
 */
class Remote360Renderer @Throws(Remote360Exception::class) constructor(
    androidSurface: Surface,
    width: Int,
    height: Int,
    sceneFilePath: String,
    calibrationMaskDirectory: String,
    egoCarSettingsFile: String,
    calibrationXmlPath: String,
    stateCallback: SceneStateCallback?
) {
    /**
     * Handed to native create; the Kotlin code here never calls onSceneRendered itself, so any
     * calls come from the native side.
     */
    interface SceneStateCallback {
        fun onSceneRendered()
    }

    /**
     * Opaque value returned by create, where 0 means failure; every native call takes it, and it
     * must not be used after free.
     */
    private val nativeHandle: Long
    /**
     * Set once by dispose() and checked first by every public method, so no call reaches native
     * code with a freed handle.
     */
    private var disposed = false
    /**
     * These wrap GL texture names owned by the native scene rather than textures allocated here.
     */
    private val leftCameraTexture: SurfaceTexture
    private val rightCameraTexture: SurfaceTexture
    private val frontCameraTexture: SurfaceTexture
    private val rearCameraTexture: SurfaceTexture

    init {
        // Must run before the first external call so JNI can bind the native methods; loading an
        // already loaded library again has no effect.
        System.loadLibrary("view3dRamses")
        nativeHandle = create(androidSurface, width, height, sceneFilePath, calibrationMaskDirectory, egoCarSettingsFile, calibrationXmlPath, stateCallback)

        if (nativeHandle == 0L) {
            throw Remote360Exception("Native Remote360Renderer init failed.")
        }

        // Only a negative id counts as failure, so 0 and positive ids are accepted; for example,
        // -1 throws here and the remaining textures are never created.
        val leftCameraTextureId = getLeftCameraTexture(nativeHandle)
        if (leftCameraTextureId < 0) {
            throw Remote360Exception("Native Remote360Renderer getLeftCameraTexture failed.")
        }
        // SurfaceTexture(texName) attaches to the GL context current on the calling thread, so
        // construction needs the context that owns these texture names to be current.
        leftCameraTexture = SurfaceTexture(leftCameraTextureId)

        val rightCameraTextureId = getRightCameraTexture(nativeHandle)
        if (rightCameraTextureId < 0) {
            throw Remote360Exception("Native Remote360Renderer getRightCameraTexture failed.")
        }
        rightCameraTexture = SurfaceTexture(rightCameraTextureId)

        val frontCameraTextureId = getFrontCameraTexture(nativeHandle)
        if (frontCameraTextureId < 0) {
            throw Remote360Exception("Native Remote360Renderer getFrontCameraTexture failed.")
        }
        frontCameraTexture = SurfaceTexture(frontCameraTextureId)

        val rearCameraTextureId = getRearCameraTexture(nativeHandle)
        if (rearCameraTextureId < 0) {
            throw Remote360Exception("Native Remote360Renderer getRearCameraTexture failed.")
        }
        rearCameraTexture = SurfaceTexture(rearCameraTextureId)
    }

    /**
     * Each getter returns the same instance every time, so a producer attached once stays
     * connected for the renderer's lifetime.
     */
    fun getLeftCameraSurfaceTexture(): SurfaceTexture {
        return leftCameraTexture
    }

    fun getRightCameraSurfaceTexture(): SurfaceTexture {
        return rightCameraTexture
    }

    fun getFrontCameraSurfaceTexture(): SurfaceTexture {
        return frontCameraTexture
    }

    fun getRearCameraSurfaceTexture(): SurfaceTexture {
        return rearCameraTexture
    }

    @Throws(Remote360Exception::class)
    fun render() {
        // After dispose() a render call returns quietly instead of throwing.
        if (disposed) {
            return
        }

        // updateTexImage latches each texture's newest frame and must run on the thread where the
        // owning GL context is current; all four are latched before the native draw so it samples
        // current images.
        leftCameraTexture.updateTexImage()
        rightCameraTexture.updateTexImage()
        frontCameraTexture.updateTexImage()
        rearCameraTexture.updateTexImage()

        // Companion is named because the member render() would otherwise shadow the native
        // render(handle); a negative status throws, while 0 or above counts as success.
        if (Companion.render(nativeHandle) < 0) {
            throw Remote360Exception("Native Remote360Renderer render failed.")
        }
    }

    @Throws(Remote360Exception::class)
    fun moveCamera(x: Float, y: Float, z: Float) {
        if (disposed) {
            return
        }

        if (setCameraPosition(nativeHandle, x, y, z) < 0) {
            throw Remote360Exception("Native Remote360Renderer setCameraPosition failed.")
        }
    }

    fun isExteriorMirrorClosed(): Boolean {
        // A disposed renderer reports false, the same as a closed mirror, so callers cannot tell
        // the two cases apart from the result.
        if (disposed) return false
        return getIsExteriorMirrorClosed(nativeHandle)
    }

    fun isFrontCameraFail(): Boolean {
        if (disposed) return false
        return getIsFrontCameraFail(nativeHandle)
    }

    fun isLeftCameraFail(): Boolean {
        if (disposed) return false
        return getIsLeftCameraFail(nativeHandle)
    }

    fun isLeftFrontDoorOpen(): Boolean {
        if (disposed) return false
        return getIsLeftFrontDoorOpen(nativeHandle)
    }

    fun isLeftRearDoorOpen(): Boolean {
        if (disposed) return false
        return getIsLeftRearDoorOpen(nativeHandle)
    }

    fun isRearCameraFail(): Boolean {
        if (disposed) return false
        return getIsRearCameraFail(nativeHandle)
    }

    fun isRightCameraFail(): Boolean {
        if (disposed) return false
        return getIsRightCameraFail(nativeHandle)
    }

    fun isRightFrontDoorOpen(): Boolean {
        if (disposed) return false
        return getIsRightFrontDoorOpen(nativeHandle)
    }

    fun isRightRearDoorOpen(): Boolean {
        if (disposed) return false
        return getIsRightRearDoorOpen(nativeHandle)
    }

    fun isTrunkOpen(): Boolean {
        if (disposed) return false
        return getIsTrunkOpen(nativeHandle)
    }

    fun dispose() {
        // The flag is set before free, so a second dispose() call skips free and the handle is
        // released only once.
        if (!disposed) {
            disposed = true
            free(nativeHandle)
        }
    }

    // Native entry points, exported as static methods of Remote360Renderer for JNI.
    companion object {
        @JvmStatic
        private external fun create(
            surface: Surface,
            width: Int,
            height: Int,
            sceneFilePath: String,
            calibrationMaskDirectory: String,
            egoCarSettingsFile: String,
            calibrationXmlPath: String,
            callback: SceneStateCallback?,
        ): Long

        @JvmStatic
        private external fun free(handle: Long)

        @JvmStatic
        private external fun updateDoorState(
            handle: Long,
            hoodOpen: Boolean,
            trunkOpen: Boolean,
            leftFrontDoorOpen: Boolean,
            rightFrontDoorOpen: Boolean,
            rearDoorOpen: Boolean
        ): Int

        @JvmStatic
        private external fun getFrontCameraTexture(handle: Long): Int
        @JvmStatic
        private external fun getIsExteriorMirrorClosed(handle: Long): Boolean
        @JvmStatic
        private external fun getIsFrontCameraFail(handle: Long): Boolean
        @JvmStatic
        private external fun getIsLeftCameraFail(handle: Long): Boolean
        @JvmStatic
        private external fun getIsLeftFrontDoorOpen(handle: Long): Boolean
        @JvmStatic
        private external fun getIsLeftRearDoorOpen(handle: Long): Boolean
        @JvmStatic
        private external fun getIsRearCameraFail(handle: Long): Boolean
        @JvmStatic
        private external fun getIsRightCameraFail(handle: Long): Boolean
        @JvmStatic
        private external fun getIsRightFrontDoorOpen(handle: Long): Boolean
        @JvmStatic
        private external fun getIsRightRearDoorOpen(handle: Long): Boolean
        @JvmStatic
        private external fun getIsTrunkOpen(handle: Long): Boolean
        @JvmStatic
        private external fun getLeftCameraTexture(handle: Long): Int
        @JvmStatic
        private external fun getRearCameraTexture(handle: Long): Int
        @JvmStatic
        private external fun getRightCameraTexture(handle: Long): Int
        @JvmStatic
        private external fun render(handle: Long): Int
        @JvmStatic
        private external fun setCameraPosition(handle: Long, x: Float, y: Float, z: Float): Int
    }
}
