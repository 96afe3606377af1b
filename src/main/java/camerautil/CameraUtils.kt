package camerautil

import android.content.Context
import android.hardware.Camera
import android.os.Environment
import java.io.File
import kotlin.math.abs

/**
 * Camera helpers of the video recorder. Sizes are pairs in portrait order, (width, height) on the
 * screen, which is (height, width) of the landscape camera frame.
 */
object CameraUtils {
    /** The id of the first front (or back) camera; 0 when there is none. */
    fun getCameraId(front: Boolean): Int {
        val facing = if (front) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) return id
        }
        return 0
    }

    /**
     * The supported preview size whose shape is nearest the screen's, the larger of equals, as a
     * portrait pair; 720x1280 when the camera lists none.
     */
    fun getPreviewSize(context: Context, sizes: List<Camera.Size>?): Pair<Int, Int> {
        val metrics = context.resources.displayMetrics
        val screen = maxOf(metrics.widthPixels, metrics.heightPixels).toFloat() /
            minOf(metrics.widthPixels, metrics.heightPixels).coerceAtLeast(1)
        val best = sizes?.sortedByDescending { it.width * it.height }
            ?.minByOrNull { abs(it.width.toFloat() / it.height - screen) }
            ?: return Pair(720, 1280)
        return Pair(best.height, best.width)
    }

    /** The preview scaled to the screen's width, keeping its shape. */
    fun getSurfaceViewSize(context: Context, previewSize: Pair<Int, Int>): Pair<Int, Int> {
        val width = context.resources.displayMetrics.widthPixels
        return Pair(width, width * previewSize.second / previewSize.first)
    }

    /** A new VID_<millis>.mp4 in the app's movies folder (its files folder without storage). */
    fun getVideoPath(context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir
        dir.mkdirs()
        return File(dir, "VID_${System.currentTimeMillis()}.mp4").absolutePath
    }

    fun deleteFile(path: String?) {
        if (path != null) File(path).delete()
    }
}
