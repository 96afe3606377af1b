/*
 * Launches an external camera app to take one photo into a new file under the app's files
 * directory, then reports the resulting path through the callback. startCamera creates the file
 * and exposes it through a FileProvider content URI. It grants access to each app that can handle
 * the capture intent, starts the intent and keeps a file: URI of the same file in photoUri. The
 * host activity must then pass the result code to handleResult. That method scans the file and
 * forwards the scanned path, or null when capture was not OK.
 */
package app.camera

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import callback.ResultCallback
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * 相机拍摄辅助类
 */
internal class CameraCaptureHelper(private val activity: Activity?, private val callback: ResultCallback) {
    private val mediaHelper = CameraMediaHelper()
    private val filesDir: File? = activity?.filesDir
    private val authority: String = "${activity?.packageName}.camera.image_provider"
    /**
     * Shared by startCamera and handleResult; only the latest capture is remembered, so a second
     * start before the result replaces the first.
     */
    private var photoUri: Uri? = null

    /**
     * 媒体扫描与FileProvider辅助类
     */
    inner class CameraMediaHelper {
        /**
         * 扫描图片，完成后回调路径
         */
        fun scanImage(uri: Uri?, listener: MediaPathListener?) {
            // The scanner gets the URI's path component, which for the file: URI stored by
            // startCamera is the absolute file path; the listener receives the path the scanner
            // reports.
            MediaScannerConnection.scanFile(activity, arrayOf(if (uri != null) uri.path else ""), null) { path, _ ->
                listener?.onPathReady(path)
            }
        }

        /**
         * 通过FileProvider获取文件Uri
         */
        fun getUriForFile(authority: String?, file: File?): Uri? =
            FileProvider.getUriForFile(activity!!, authority!!, file!!)
    }

    /**
     * 创建临时图片文件
     */
    private fun createTempImage(suffix: String): File? {
        val filename = UUID.randomUUID().toString()
        return try {
            // The directory is created first because createTempFile fails if it is absent; the
            // resulting name is the UUID prefix, a random number and the suffix.
            filesDir?.mkdirs()
            File.createTempFile(filename, suffix, filesDir)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * 创建图片文件
     */
    private fun createImageFile(): File? = createTempImage(".jpg")

    /**
     * 授予URI权限
     */
    private fun grantUriPermissions(cameraIntent: Intent, photoUri: Uri?) {
        // Every activity that could handle the intent gets read and write access to the content
        // URI, since the system may deliver the intent to any of them; this has to happen before
        // the activity starts.
        val resolvedIntentActivities = activity!!.packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)
        resolvedIntentActivities.forEach {
            val packageName: String = it.activityInfo.packageName
            activity.grantUriPermission(packageName, photoUri, FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    /**
     * 启动相机
     */
    fun startCamera(useFrontCamera: Boolean) {
        // 创建Intent，用于启动系统相机
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Several facing hints are set together because different camera apps read different keys,
        // and an app ignores extras it does not read.
        if (useFrontCamera) {
            // 设置参数，告诉相机使用前置摄像头等
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT)
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
            cameraIntent.putExtra("camerafacing", "front")
            cameraIntent.putExtra("previous_mode", "front")
            cameraIntent.putExtra("default_camera", "1");
            cameraIntent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
        } else {
            // 设置参数，告诉相机使用后置摄像头等
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_BACK)
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 0)
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
            cameraIntent.putExtra("camerafacing", "rear")
            cameraIntent.putExtra("previous_mode", "rear")
            cameraIntent.putExtra("default_camera", "0");
            cameraIntent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
        }

        // 创建一个文件，保存相机拍摄的照片
        val photoFile = createImageFile()
        // This file: URI is kept for the later media scan, while the content URI below is what the
        // camera app writes through.
        photoUri = Uri.parse("file:${photoFile?.absolutePath}")
        // 使用FileProvider获取Uri
        val contentUri = mediaHelper.getUriForFile(authority, photoFile)

        // 将Uri传递给Intent，以指定拍摄的照片保存到该Uri对应的文件中
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)

        // 授予URI权限
        grantUriPermissions(cameraIntent, contentUri)

        // On ActivityNotFoundException the empty file is deleted; in neither failure case is the
        // callback invoked.
        try {
            // 启动相机Activity
            activity?.startActivityForResult(cameraIntent, 1003)
        } catch (ignore: ActivityNotFoundException) {
            photoFile?.let {
                try {
                    it.delete()
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理拍摄结果
     */
    fun handleResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            mediaHelper.scanImage(photoUri, object: MediaPathListener {
                override fun onPathReady(path: String?) {
                    callback.invoke(path)
                }
            })
        } else {
            callback.invoke(null)
        }
    }
}
