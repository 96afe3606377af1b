/*
 * Connects a Flutter method channel to Android's file picker and document creator. A Dart call
 * arrives in onMethodCall, which stores its MethodChannel.Result and any request data in fields
 * and then starts a permission request or an activity. The answer comes back later through
 * handlePermissionResult or handleActivityResult, which the hosting plugin must forward, and those
 * methods complete the stored result. Permission checks and picking read the activity from the
 * binding with !!, so attachBinding must come before them. mimeTypes, selectResult, saveResult,
 * pendingUri and pendingFileData carry state from each request to its callback.
 */
package app.files

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.InputStream

class FileAccessHandler(
  private val context: Context,
  private val messenger: BinaryMessenger
) : MethodChannel.MethodCallHandler {

  companion object {
    private const val CHANNEL_NAME = "plugins.flutter.io/cn_file_system_access_plugin"
    /**
     * handleActivityResult and handlePermissionResult compare the incoming request code with these
     * values to tell which pending call a callback belongs to.
     */
    private const val REQUEST_CODE_PERMISSION = 123
    private const val REQUEST_CODE_PICK = 1001
    private const val SAVE_REQUEST_CODE = 12153
  }

  private val channel: MethodChannel = MethodChannel(messenger, CHANNEL_NAME)
  private var binding: ActivityPluginBinding? = null
  /**
   * Pending reply for selectFileWithType, completed with the picked file's bytes or with null.
   */
  private var selectResult: MethodChannel.Result? = null
  /**
   * Pending reply for saveFileToNative, completed with "success", "failure", "cancel" or
   * "unknown".
   */
  private var saveResult: MethodChannel.Result? = null
  /**
   * Filters the picker and chooses which permissions to ask for; if it is null, the pick callback
   * replies null.
   */
  private var mimeTypes: Array<String>? = null
  /**
   * Source file for a save; it takes priority over pendingFileData when its stream opens.
   */
  private var pendingUri: Uri? = null
  private var pendingFileData: ByteArray? = null // 临时缓存文件数据

  init {
    channel.setMethodCallHandler(this)
  }

  /**
   * Clearing the handler stops new calls; the pending results are dropped without a reply.
   */
  fun dispose() {
    channel.setMethodCallHandler(null)
    selectResult = null
    saveResult = null
    binding = null
  }

  fun attachBinding(binding: ActivityPluginBinding) {
    this.binding = binding
  }

  fun detachBinding() {
    binding = null
  }

  /**
   * The grantResults argument is not read; the current permission state is checked again instead.
   * On Android 13+ these are the media permissions that match mimeTypes, and below that it is
   * READ_EXTERNAL_STORAGE. Granted opens the picker, and refused shows a toast and replies null.
   * The method returns true for every request code.
   */
  fun handlePermissionResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ): Boolean {
    if (requestCode == REQUEST_CODE_PERMISSION) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (hasMediaPermissions()) openFilePicker() else showStorageLimit()
      } else {
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) openFilePicker() else showStorageLimit()
      }
    }
    return true
  }

  fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
    when (requestCode) {
      REQUEST_CODE_PICK -> {
        // With no URI, or with no type filter set, the select call is answered with null.
        if (intent?.data == null || mimeTypes == null) {
          selectResult?.success(null)
          return false
        }

        val fileSelect = intent.data
        val activity = binding?.activity
        val contentResolver = activity?.contentResolver

        // The stream is opened only while an activity is attached; otherwise image stays null.
        val inputSteam = if (binding != null && activity != null && contentResolver != null) {
          contentResolver.openInputStream(fileSelect!!)
        } else null

        // The whole file is read into memory, because these bytes are the reply to Dart.
        val image = inputSteam?.readBytes()
        inputSteam?.close()

        // file: URIs give their path directly, and other schemes are resolved through
        // FileUtils.getFilePath.
        val filePath = if ("file".equals(fileSelect?.scheme, true)) {
          fileSelect?.path
        } else {
          FileUtils.getFilePath(binding!!.activity, fileSelect!!)
        }

        // Downloads and media documents skip the type check; other files are matched against
        // mimeTypes by path, or by the URI string when no path was resolved.
        if (!FileUtils.isDownloadsDocument(fileSelect) && !FileUtils.isMediaDocument(fileSelect)) {
          if (!ViewUtils.matchesFileType(mimeTypes, filePath ?: fileSelect?.toString())) {
            // For example, a filter of only ["application/pdf"] shows the PDF-specific message
            // instead of the general one.
            if (mimeTypes?.size == 1 && mimeTypes?.first() == "application/pdf") {
              ViewUtils.showToast(
                binding!!.activity,
                binding!!.activity.resources.getString(StringResourceIds.pdf_limit)
              )
            } else {
              ViewUtils.showToast(
                binding!!.activity,
                binding!!.activity.resources.getString(StringResourceIds.file_error_type)
              )
            }
            selectResult?.success(null)
            return true
          }
        }

        // This can be null when no stream could be opened.
        selectResult?.success(image)
        return true
      }

      REQUEST_CODE_PERMISSION -> {
        // Above Q with legacy external storage, the picker is opened again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy()) {
          openFilePicker()
        }
        return false
      }

      SAVE_REQUEST_CODE -> {
        if (resultCode == Activity.RESULT_OK && intent?.data != null) {
          try {

            // The file at pendingUri is read first, and the bytes sent from Dart are the fallback;
            // for example, a null filePath gives a null pendingUri, so fileData is used.
            var inputStream:InputStream? = pendingUri?.let { uri ->
              context.contentResolver.openInputStream(uri)
            }

            if (inputStream == null && pendingFileData != null) {
              inputStream = pendingFileData!!.inputStream()
            }

            // Neither a source file nor bytes is available, so there is nothing to write.
            if (inputStream == null) {
              saveResult?.success("failure")
              return true
            }

            // 写入内容到用户选择的位置
            val targetUri = intent.data!!
            val outputStream = context.contentResolver.openOutputStream(targetUri)!!
            // The copy runs in 10240-byte chunks until read returns -1 at end of stream.
            val buffer = ByteArray(10240)
            var read: Int
            while (inputStream.read(buffer).also { read = it } > 0) {
              outputStream.write(buffer, 0, read)
            }

            outputStream.flush()
            outputStream.close()
            inputStream!!.close()
            saveResult?.success("success")
          } catch (e: Exception) {
            // Any exception, including a null output stream hitting !!, is reported as "failure".
            saveResult?.success("failure")
          }
        } else if (resultCode == Activity.RESULT_CANCELED) {
          saveResult?.success("cancel") // 用户取消操作
        } else {
          saveResult?.success("unknown")
        }
        return true
      }
    }
    return false
  }

  private fun pathToUri(path: String?): Uri? {
    // A null or empty path gives null; anything else becomes a file: URI.
    return if (TextUtils.isEmpty(path)) null else Uri.fromFile(File(path))
  }

  /**
   * On Android 13+, media permissions are requested only when mimeTypes has an image, audio or
   * video wildcard, and other types open the picker directly. On older versions the picker opens
   * once read access is granted; otherwise read and write storage access are requested together.
   */
  private fun requestStoragePermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (hasMediaMimeType()) {
        ActivityCompat.requestPermissions(
          binding?.activity!!,
          getMediaPermissions(),
          REQUEST_CODE_PERMISSION
        )
      } else {
        openFilePicker()
      }
    } else {
      if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
        openFilePicker()
      } else {
        ActivityCompat.requestPermissions(
          binding?.activity!!,
          arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
          ),
          REQUEST_CODE_PERMISSION
        )
      }
    }
  }

  /**
   * Shown when permission is refused; it also answers the select call with null.
   */
  private fun showStorageLimit() {
    ViewUtils.showToast(
      binding?.activity!!,
      binding?.activity!!.resources.getText(StringResourceIds.storage_limit)
    )
    selectResult?.success(null)
  }

  private fun hasPermission(permission: String): Boolean {
    val activity = binding?.activity!!
    return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
  }

  private fun getMediaPermissions(): Array<String> {
    return if (mimeTypes?.contains("audio/*") == true) {
      arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
    } else {
      arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }
  }

  private fun hasMediaPermissions(): Boolean {
    return if (mimeTypes?.contains("audio/*") == true) {
      hasPermission(Manifest.permission.READ_MEDIA_AUDIO)
    } else {
      // Either the image or the video permission is enough.
      hasPermission(Manifest.permission.READ_MEDIA_IMAGES) || hasPermission(Manifest.permission.READ_MEDIA_VIDEO)
    }
  }

  private fun hasMediaMimeType(): Boolean {
    // Only the exact wildcard strings count; a specific type such as "image/png" does not.
    return mimeTypes?.contains("image/*") == true ||
      mimeTypes?.contains("audio/*") == true ||
      mimeTypes?.contains("video/*") == true
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "saveFileToNative" -> {
        try {
          // A missing mimeType or fileName throws here, and the catch replies "failure".
          val fileType = call.argument<String>("mimeType")!!
          val fileName = call.argument<String>("fileName")!!
          val filePath = call.argument<String>("filePath")
          val fileData = call.argument<ByteArray>("fileData") // 获取文件数据

          // 缓存数据用于后续写入
          pendingFileData = fileData
          // Both sources are kept; the save callback decides which one is read.
          pendingUri = pathToUri(filePath)

          // 创建保存文档意图
          val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = fileType
            putExtra(Intent.EXTRA_TITLE, fileName)
          }

          // The result is stored before launching so that the callback can answer it.
          saveResult = result
          binding?.activity?.startActivityForResult(intent, SAVE_REQUEST_CODE)
        } catch (e: Exception) {
          result.success("failure")
        }
      }
      "selectFileWithType" -> {
        // Null arguments leave mimeTypes null.
        mimeTypes = call.arguments<ArrayList<String>>()?.toTypedArray()?.let { ViewUtils.toMimeTypes(it) }
        selectResult = result
        requestStoragePermission()
      }
      "mergeMultiplePDF" -> {
        // Expects a map with a "paths" list and an "outputDirPath" string; if either is missing,
        // the reply is false.
        val map = call.arguments<HashMap<*, *>>()
        val source = map?.get("paths")
        val dest = map?.get("outputDirPath")

        if (source == null || dest == null) {
          result.success(false)
        } else {
          mr.a_2.b(context.applicationContext)
          result.success(FileUtils.mergePdfs(source as ArrayList<String>, dest as String))
        }
      }
      else -> result.notImplemented()
    }
  }

  private fun openFilePicker() {
    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
      type = "*/*"
      addCategory(Intent.CATEGORY_OPENABLE)
      mimeTypes?.let {
        if (it.isNotEmpty()) {
          putExtra(Intent.EXTRA_MIME_TYPES, it)
        }
      }
    }
    binding?.activity?.startActivityForResult(intent, REQUEST_CODE_PICK)
  }
}
