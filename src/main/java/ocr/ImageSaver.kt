/*
 * Decodes a Base64 image, writes it into the app-private "imageDir" directory and returns the path
 * of the new file.
 */
package ocr

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageSaver {
  fun saveBase64Image(context: Context, imgBase64: String?): String {
    val buffer = Base64.decode(imgBase64, Base64.NO_WRAP)
    val theImage = BitmapFactory.decodeByteArray(buffer, 0, buffer.size)
    val cw = ContextWrapper(context)

    val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)

    // Each name is built from the current time in milliseconds, so two calls in the same
    // millisecond produce the same path.
    val mypath = File(directory, "IMG_${System.currentTimeMillis()}.jpg")

    var fos: FileOutputStream? = null
    try {
      fos = FileOutputStream(mypath)
      theImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      try {
        fos?.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
    // The path is returned even if writing failed, because exceptions are only printed.
    return mypath.absolutePath
  }
}
