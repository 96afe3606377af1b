/*
 * Binds an H265Stream to native H265toMp4 functions through an integer handle. The constructor
 * loads the library and creates the handle, add passes each frame, and close finishes the stream
 * and then destroys the handle. Negative handles and nonzero statuses become H265NativeException.
 */
package com.torvatec.sde_mybmw_extensions.h265

import logging.Logger2
import app.h265.H265Stream
import java.io.Closeable

class Mp4X(path: String, sps: ByteArray, pps: ByteArray) : H265Stream, Closeable {

    private var handle: Int

    init {
        System.loadLibrary("H265toMp4")
        handle = nativeCreate(path, sps, pps)
        Logger2.instance.d("nativeCreate returned $handle")
        if (handle < 0) {
            throw H265NativeException(H265Error.fromCode(handle))
        }
    }

    private external fun nativeCreate(path: String, sps: ByteArray, pps: ByteArray): Int

    private external fun nativeAdd(handle: Int, frame: ByteArray): Int

    private external fun nativeClose(handle: Int): Int

    private external fun nativeDestroy(handle: Int)

    override fun add(frameData: ByteArray) {
        val status = nativeAdd(handle, frameData)
        if (status != 0) {
            throw H265NativeException(H265Error.fromCode(status))
        }
    }

    override fun close() {
        val status = nativeClose(handle)
        if (status != 0) {
            throw H265NativeException(H265Error.fromCode(status))
        }
        // Reached only when nativeClose returns 0, so after a failed close the handle stays
        // non-negative and finalize still destroys it.
        nativeDestroy(handle)
        handle = -1
    }

    protected fun finalize() {
        // Handle 0 is valid; close sets -1 so the handle is not destroyed twice.
        if (handle >= 0) {
            nativeDestroy(handle)
        }
    }

    companion object {}
}
