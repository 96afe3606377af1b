/*
 * Decodes a Base64 image string into a bitmap, writes it into a new file named by the current
 * millisecond time in an app-private directory, and returns that file's absolute path.
 */
package ocr.bridge

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageSaver {
    fun saveBase64Image(context: Context, base64: String?): String? {
        // Base64字符串解码为Byte数组
        val bytes = Base64.decode(base64, Base64.NO_WRAP)
        // 将Byte数组解码为图片
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        // 将图片保存到文件
        val cw = ContextWrapper(context)
        // getDir creates this private directory on first use, so no separate mkdirs call is
        // needed.
        val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
        val file = File(directory, "IMG_${System.currentTimeMillis()}.jpg")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // The path is returned even when decoding or writing threw, because the catch only logs;
        // the file may then be empty or missing.
        return file.absolutePath
    }
}
