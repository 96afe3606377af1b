/*
 * Bridges a Flutter method channel to Android's file picker and its create-document flow, and also
 * merges PDFs on request. A select or save call stores its reply in a pending field. It then
 * starts a permission request or an activity, and the reply is sent later from
 * handlePermissionResult or handleActivityResult, which the plugin forwards here. The expanded
 * MIME types stay in mimeTypes from the select call until its result arrives. The save source
 * stays in pendingUri or pendingFileData until the user picks a target. Paths that request
 * permissions or show toasts need attachToActivity to have been called first.
 */
package app.filesystem

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayInputStream
import java.io.File

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

class FileSystemAccessHandler(private val context: Context, private val binaryMessenger: BinaryMessenger) : MethodChannel.MethodCallHandler {
    /**
     * Set by attachToActivity and cleared by detachFromActivity. It supplies the activity for
     * starting intents, requesting permissions, reading picked files and showing toasts.
     */
    private var activityBinding: ActivityPluginBinding? = null
    private var channel: MethodChannel = MethodChannel(binaryMessenger, channelName)
    /**
     * Reply to the latest save call, answered with "success", "failure", "cancel" or "unknown".
     */
    private var pendingSaveResult: MethodChannel.Result? = null
    /**
     * Reply to the latest select call, answered with the picked file's bytes or with null.
     */
    private var pendingSelectResult: MethodChannel.Result? = null
    /**
     * Source file of the pending save. When set, it is read in preference to pendingFileData.
     */
    private var pendingUri: Uri? = null
    private var pendingFileData: ByteArray? = null

    /**
     * MIME types of the latest select call, as expanded by FileUtils.mimeTypesFor. The picker
     * filter, the permission choice and the type check on the result all read it.
     */
    private var mimeTypes: Array<String>? = null

    init {
        channel.setMethodCallHandler(this)
    }

    /**
     * Unhooks the channel and clears activity state, so any pending reply is dropped unanswered.
     */
    fun detach() {
        channel.setMethodCallHandler(null)
        detachFromActivity()
    }

    fun attachToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    /**
     * Only the binding and the two replies are cleared. mimeTypes, pendingUri and pendingFileData
     * keep their values.
     */
    fun detachFromActivity() {
        pendingSaveResult = null
        activityBinding = null
        pendingSelectResult = null
    }

    /**
     * Returns true when a select or save result was consumed. It returns false for unknown codes,
     * for the permission code, and for a select that has no URI or no type list.
     */
    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ): Boolean {
        if (requestCode == readExternalStoragePermission) {
            // On versions above Q with legacy external storage, the permission code arriving as an
            // activity result opens the picker.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy()) {
                openFilePicker()
            }
            return false
        }

        // select file
        if (requestCode == fileSelectRequestCode) {
            val typeList = mimeTypes
            val uri = intent?.data
            // A cancelled pick carries no data and is answered with null, as is a select made
            // without a type list.
            if (uri == null || typeList == null) {
                pendingSelectResult?.success(null)
                return false
            }

            // The whole file is read into memory. bytes is null when no activity is attached or no
            // stream opens.
            val stream = activityBinding?.activity?.contentResolver?.openInputStream(uri)

            val bytes = stream?.readBytes()
            stream?.close()

            // file: URIs carry their path directly; other schemes go through FileSystemUtils.getPathFromUri.
            // If that yields null, the URI string is matched instead.
            val path =
                if ("file".equals(uri.scheme, ignoreCase = true)) uri.path else FileSystemUtils.getPathFromUri(
                    activityBinding!!.activity,
                    uri
                )

            // On a mismatch a toast is shown below and the caller gets null, as for a cancelled
            // pick.
            if(FileSystemUtils.isTypeCheckExempt(uri) || FileSystemUtils.isAlwaysAccepted(uri) || FileUtils.matchesFileType(
                    typeList,
                    path ?: uri.toString()
                )) {
                pendingSelectResult?.success(bytes)
                return true
            }

            val activity = activityBinding!!.activity
            // Example: a select of ["pdf"] expands to exactly ["application/pdf"], so the
            // pdf_limit message is shown. ["word"] expands to two types, so file_error_type is
            // shown instead.
            if (typeList.size == 1 && typeList[0] == "application/pdf") {
                FileUtils.showToast(activity, activityBinding!!.activity.resources.getString(R.string.pdf_limit))
            } else {
                FileUtils.showToast(activity, activityBinding!!.activity.resources.getString(R.string.file_error_type))
            }
            pendingSelectResult?.success(null)

            return true
        }

        // save file
        if (requestCode == fileSaveRequestCode) {
            // Data is copied only when the user confirmed and a target URI came back.
            if (resultCode == Activity.RESULT_OK && intent != null && intent.data != null) {
                try {
                    val stream =
                        if (pendingUri != null) context.contentResolver.openInputStream(pendingUri!!) else null
                    val buffer = pendingFileData
                    // Example: filePath "/tmp/a.pdf" is read through its file URI. With no path,
                    // fileData is written from memory, and with neither the reply is "failure".
                    val input = stream ?: buffer?.let { ByteArrayInputStream(it) }
                    if (input == null) {
                        pendingSaveResult?.success("failure")
                        return true
                    }

                    val outStream = context.contentResolver.openOutputStream(intent.data!!)!!
                    // The copy uses 10240-byte chunks and stops once read returns -1 at end of
                    // stream (or 0).
                    val buf = ByteArray(1024 * 10)
                    var l: Int

                    while ((((input.read(buf)).also { l = it }) > 0)) {
                        outStream.write(buf, 0, l);
                    }

                    outStream.flush()
                    outStream.close()
                    input.close()
                    pendingSaveResult?.success("success")
                    return true
                } catch (e: Exception) {
                    // Any exception while opening or copying answers "failure". Control then falls
                    // through to return true.
                    pendingSaveResult?.success("failure")
                }
            } else {
                // A confirmed result without a target URI, or any other result code, answers
                // "unknown".
                if (resultCode == Activity.RESULT_CANCELED) {
                    pendingSaveResult?.success("cancel")
                } else {
                    pendingSaveResult?.success("unknown")
                }
            }
            return true
        }
        return false
    }

    /**
     * Always returns true. A grant opens the picker, while a denial shows the storage message and
     * answers the select call with null.
     */
    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode == readExternalStoragePermission) {
            // From Android 13 the granular media permissions chosen by getMediaPermissions are
            // checked instead of READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (hasMediaPermissions()) {
                    openFilePicker()
                } else {
                    showStorageLimitMessage()
                }
            } else if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openFilePicker()
            } else {
                showStorageLimitMessage()
            }
        }
        return true
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "saveFileToNative" -> {
                try {
                    // mimeType and fileName are required. A missing one throws, and the call
                    // answers "failure".
                    val mime = call.argument<String>("mimeType")!!
                    val name = call.argument<String>("fileName")!!
                    val path = call.argument<String>("filePath")
                    val data = call.argument<ByteArray>("fileData")
                    pendingFileData = data
                    pendingUri = path.pathToUri()

                    // The user picks the save location. The outcome comes back through
                    // handleActivityResult under fileSaveRequestCode.
                    var intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = mime
                    intent.putExtra(Intent.EXTRA_TITLE, name)
                    // The reply is stored before the activity starts so that handleActivityResult
                    // can answer it. With no attached activity nothing starts and the reply stays
                    // pending.
                    pendingSaveResult = result
                    activityBinding?.activity?.startActivityForResult(intent, fileSaveRequestCode)
                } catch (e: Exception) {
                    result.success("failure")
                }
            }
            "selectFileWithType" -> {
                // Arguments are type keywords such as "pdf" or "image". A null list leaves
                // mimeTypes null, so the picker shows every file and the result is answered with
                // null.
                val arr = call.arguments as java.util.ArrayList<*>?
                val types = arr?.map { it as String }?.toTypedArray()
                mimeTypes = types?.let { FileUtils.mimeTypesFor(it) }
                pendingSelectResult = result
                requestStoragePermission()
            }
            "mergeMultiplePDF" -> {
                // Returns false when paths or outputDirPath is missing; otherwise returns the
                // value from FileSystemUtils.mergePdfFiles. PDFBox's resource loader is initialized before
                // every merge.
                val args = call.arguments as HashMap<*, *>?
                val pdfFiles = args?.get("paths")
                val entryOutputPDFPath = args?.get("outputDirPath")
                if (pdfFiles == null || entryOutputPDFPath == null) {
                    result.success(false)
                    return
                }
                PDFBoxResourceLoader.init(context.applicationContext)
                val list = pdfFiles as ArrayList<*>
                val outputDirPath = entryOutputPDFPath as String
                val outputPath = FileSystemUtils.mergePdfFiles(list, outputDirPath)
                result.success(outputPath)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    private fun openFilePicker() {
        val fileIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileIntent.type = "*/*"
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE)

        var typeList = mimeTypes
        if (typeList != null) {
            if (typeList.isNotEmpty()) {
                fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, typeList)
            }
        }

        activityBinding?.activity?.startActivityForResult(fileIntent, fileSelectRequestCode)
    }

    /**
     * From Android 13 only image, audio or video selections need a runtime permission, and others
     * open the picker at once. Earlier versions need READ_EXTERNAL_STORAGE, and the outcome of the
     * request arrives in handlePermissionResult.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isMediaRequest()) {
                ActivityCompat.requestPermissions(
                    activityBinding!!.activity,
                    getMediaPermissions(),
                    readExternalStoragePermission
                )
                return
            }
            openFilePicker()
        } else {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openFilePicker()
            } else {
                ActivityCompat.requestPermissions(
                    activityBinding!!.activity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    readExternalStoragePermission
                )
            }
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activityBinding!!.activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun showStorageLimitMessage() {
        FileUtils.showToast(
            activityBinding!!.activity,
            activityBinding!!.activity.resources.getText(R.string.storage_limit)
        )
        // Without the permission no file can be picked: the select call gets null.
        pendingSelectResult?.success(null)
    }

    /**
     * Returns null for a null or empty path, so the save falls back to pendingFileData.
     */
    private fun String?.pathToUri(): Uri? {
        if (this.isNullOrEmpty()) {
            return null
        }
        return Uri.fromFile(File(this))
    }

    private fun getMediaPermissions(): Array<String> {
        return if (mimeTypes?.contains("audio/*") == true) {
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
    }

    /**
     * For image and video selections, either granted permission is enough.
     */
    private fun hasMediaPermissions(): Boolean {
        return if (mimeTypes?.contains("audio/*") == true) {
            hasPermission(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            hasPermission(Manifest.permission.READ_MEDIA_IMAGES) || hasPermission(
                Manifest.permission.READ_MEDIA_VIDEO
            )
        }
    }

    /**
     * Returns false when mimeTypes is null or holds none of the three wildcard media types.
     */
    private fun isMediaRequest(): Boolean {
        return mimeTypes?.let { types ->
            types.contains("image/*") ||
                    types.contains("audio/*") ||
                    types.contains("video/*")
        } == true
    }

    companion object {
        private const val channelName = "plugins.flutter.io/cn_file_system_access_plugin"

        // Used both for the storage permission request and the matching activity result.
        private const val readExternalStoragePermission = 123
        /**
         * Distinct codes let handleActivityResult tell select, save and permission results apart.
         */
        private const val fileSelectRequestCode = 1001
        private const val fileSaveRequestCode = 12153
    }
}
