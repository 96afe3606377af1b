/*
 * Wraps one native scene viewer, identified by a Long handle, behind Kotlin methods that check its
 * integer results. Construction loads the view3dRamses library, asks native code to build a viewer
 * for the given surface, size and scene file, and throws if the handle comes back as 0. After
 * that, redraw and the setInput* methods pass the handle and their arguments to native code and
 * turn any negative result into a Remote360Exception. The disposed flag lets dispose run at most
 * once and makes every later call return without touching native code.
 */
package com.mibeto.remote360framework

import android.view.Surface

/**
 * Throws Remote360Exception when native creation returns 0; an UnsatisfiedLinkError from loading
 * the library or binding a native method also leaves the constructor uncaught.
 */
internal class RamsesSceneRenderer @Throws(Remote360Exception::class) internal constructor(
    surface: Surface,
    width: Int,
    height: Int,
    sceneFile: String,
    transparentBackground: Boolean
) {
    internal companion object {
        @JvmStatic
        private external fun createSceneViewerNative(surface: Surface, width: Int, height: Int, file: String, transparentBackground: Boolean): Long

        /**
         * Returns the native viewer handle; 0 means creation failed and is rejected by the second
         * init block.
         */
        private fun createSceneViewer(surface: Surface, width: Int, height: Int, file: String, transparentBackground: Boolean): Long {
            return createSceneViewerNative(
                surface,
                width,
                height,
                file,
                transparentBackground
            )
        }

        @JvmStatic
        private external fun disposeSceneViewerNative(handle: Long)

        private fun disposeSceneViewer(handle: Long) {
            disposeSceneViewerNative(handle)
        }

        @JvmStatic
        private external fun setLuaInterfaceInputBoolNative(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, value: Boolean): Int

        /**
         * Every setLuaInterfaceInput* native returns an Int status; the instance methods below
         * treat any value below 0 as failure and 0 or above as success.
         */
        private fun setLuaInterfaceInputBool(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, value: Boolean): Int {
            return setLuaInterfaceInputBoolNative(
                handle,
                luaInstanceName,
                path,
                inputName,
                value
            )
        }

        @JvmStatic
        private external fun setLuaInterfaceInputVec2fNative(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, valueX: Float, valueY: Float): Int

        private fun setLuaInterfaceInputVec2f(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, valueX: Float, valueY: Float): Int {
            return setLuaInterfaceInputVec2fNative(
                handle,
                luaInstanceName,
                path,
                inputName,
                valueX,
                valueY
            )
        }

        @JvmStatic
        private external fun setLuaInterfaceInputVec3fNative(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float): Int

        private fun setLuaInterfaceInputVec3f(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float): Int {
            return setLuaInterfaceInputVec3fNative(
                handle,
                luaInstanceName,
                path,
                inputName,
                valueX,
                valueY,
                valueZ
            )
        }

        @JvmStatic
        private external fun setLuaInterfaceInputVec4fNative(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float, valueW: Float): Int

        private fun setLuaInterfaceInputVec4f(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float, valueW: Float): Int {
            return setLuaInterfaceInputVec4fNative(
                handle,
                luaInstanceName,
                path,
                inputName,
                valueX,
                valueY,
                valueZ,
                valueW
            )
        }

        @JvmStatic
        private external fun setLuaInterfaceInputFloatNative(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, value: Float): Int

        private fun setLuaInterfaceInputFloat(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, value: Float): Int {
            return setLuaInterfaceInputFloatNative(
                handle,
                luaInstanceName,
                path,
                inputName,
                value
            )
        }

        @JvmStatic
        private external fun setLuaInterfaceInputInt32Native(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, value: Int): Int

        private fun setLuaInterfaceInputInt32(handle: Long, luaInstanceName: String, path: Array<String>, inputName: String, value: Int): Int {
            return setLuaInterfaceInputInt32Native(
                handle,
                luaInstanceName,
                path,
                inputName,
                value
            )
        }

        @JvmStatic
        private external fun redrawNative(handle: Long): Int

        /**
         * Draws one frame and returns a status, negative on failure, which the member redraw()
         * checks.
         */
        private fun redraw(handle: Long): Int {
            return redrawNative(handle)
        }
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this loads the
     * library before handle's initializer makes the first native call.
     */
    init {
        System.loadLibrary("view3dRamses")
    }

    /**
     * Created during construction; the init block below rejects 0.
     */
    internal val handle = createSceneViewer(surface, width, height, sceneFile, transparentBackground)

    /**
     * Set by dispose; every other member checks it first and returns early once it is true.
     */
    internal var disposed = false

    init {
        // A 0 handle means native creation failed; throwing here means the constructor never
        // completes, so no dispose call is ever made for it.
        if (handle == 0L) {
            throw Remote360Exception("Native Remote360Renderer init failed.")
        }
    }

    internal fun dispose() {
        // Setting the flag before the native call means a second dispose, or any later redraw or
        // setInput*, returns instead of passing the freed handle again.
        if (!disposed) {
            disposed = true
            disposeSceneViewer(handle)
        }
    }

    internal fun redraw() {
        if (disposed) {
            return
        }
        // Qualified with the class name to call the companion's one-argument redraw(handle) rather
        // than this member.
        if (RamsesSceneRenderer.redraw(handle) < 0) {
            throw Remote360Exception("Native Remote360Renderer redrawNative failed.")
        }
    }

    /**
     * All six setInput* methods follow one pattern: return silently if disposed, otherwise pass
     * objectName as the Lua instance name, structPath as the path and inputName to the matching
     * native setter, then throw if the status is negative; for example a status of -1 throws while
     * 0 returns normally.
     */
    @Throws(Remote360Exception::class)
    internal fun setInputBool(objectName: String, structPath: Array<String>, inputName: String, value: Boolean) {
        if (disposed) {
            return
        }
        if (setLuaInterfaceInputBool(handle, objectName, structPath, inputName, value) < 0) {
            throw Remote360Exception("Native Remote360Renderer setLuaInterfaceInputVec4f failed. Check log output to see why.")
        }
    }

    /**
     * Vector setters pass each component as a separate float argument, in x, y, z, w order.
     */
    @Throws(Remote360Exception::class)
    internal fun setInputVec2f(objectName: String, structPath: Array<String>, inputName: String, valueX: Float, valueY: Float) {
        if (disposed) {
            return
        }
        if (setLuaInterfaceInputVec2f(handle, objectName, structPath, inputName, valueX, valueY) < 0) {
            throw Remote360Exception("Native Remote360Renderer setLuaInterfaceInputVec4f failed. Check log output to see why.")
        }
    }

    @Throws(Remote360Exception::class)
    internal fun setInputVec3f(objectName: String, structPath: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float) {
        if (disposed) {
            return
        }
        if (setLuaInterfaceInputVec3f(handle, objectName, structPath, inputName, valueX, valueY, valueZ) < 0) {
            throw Remote360Exception("Native Remote360Renderer setLuaInterfaceInputVec4f failed. Check log output to see why.")
        }
    }

    @Throws(Remote360Exception::class)
    internal fun setInputVec4f(objectName: String, structPath: Array<String>, inputName: String, valueX: Float, valueY: Float, valueZ: Float, valueW: Float) {
        if (disposed) {
            return
        }
        if (setLuaInterfaceInputVec4f(handle, objectName, structPath, inputName, valueX, valueY, valueZ, valueW) < 0) {
            throw Remote360Exception("Native Remote360Renderer setLuaInterfaceInputVec4f failed. Check log output to see why.")
        }
    }

    @Throws(Remote360Exception::class)
    internal fun setInputFloat(objectName: String, structPath: Array<String>, inputName: String, value: Float) {
        if (disposed) {
            return
        }
        if (setLuaInterfaceInputFloat(handle, objectName, structPath, inputName, value) < 0) {
            throw Remote360Exception("Native Remote360Renderer setLuaInterfaceInputVec4f failed. Check log output to see why.")
        }
    }

    /**
     * Passes value as a 32-bit Int to the Int32 native setter.
     */
    @Throws(Remote360Exception::class)
    internal fun setInputInt(objectName: String, structPath: Array<String>, inputName: String, value: Int) {
        if (disposed) {
            return
        }
        if (setLuaInterfaceInputInt32(handle, objectName, structPath, inputName, value) < 0) {
            throw Remote360Exception("Native Remote360Renderer setLuaInterfaceInputVec4f failed. Check log output to see why.")
        }
    }
}
