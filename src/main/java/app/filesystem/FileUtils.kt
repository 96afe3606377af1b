/*
 * Helpers for the file handler: they expand type keywords into MIME types, check a path's
 * extension against MIME types, and show a custom toast near the top of the screen.
 */
package app.filesystem

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

object FileUtils {
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 64dp at density 2.75
        // gives 176.5, which becomes 176.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * A path passes when it ends with the extension of any listed type that has one. Types without
     * a check, and an empty list, accept any path. The suffix test is case-sensitive, so "FILE.PDF"
     * fails for application/pdf.
     */
    fun matchesFileType(typeList: Array<String>?, path: String?): Boolean {
        // A null list rejects every path, unlike an empty list.
        if (typeList == null) return false
        var checked = false
        for (type in typeList) {
            val extension = when (type) {
                "application/pdf" -> ".pdf"
                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> ".pptx"
                "application/vnd.ms-powerpoint" -> ".ppt"
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> ".docx"
                "application/msword" -> ".doc"
                "application/vnd.ms-excel", "application/x-excel" -> ".xls"
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> ".xlsx"
                else -> continue
            }
            if (path != null && path.endsWith(extension)) return true
            checked = true
        }
        return !checked
    }

    fun mimeTypesFor(fileTypes: Array<String>): Array<String> {
        val types = mutableListOf<String>()
        for (type in fileTypes) {
            when (type) {
                "image" -> types += arrayOf("image/*")
                "audio" -> types += arrayOf("audio/*")
                "movie" -> types += arrayOf("video/*")
                "text" -> types += arrayOf("text/*")
                "pdf" -> types += arrayOf("application/pdf")
                "ppt" -> types += arrayOf("application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation")
                "word" -> types += arrayOf("application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                "excel" -> types += arrayOf("application/vnd.ms-excel", "application/x-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            }
        }

        return if (types.isEmpty()) arrayOf("*/*") else types.toTypedArray()
    }

    fun showToast(context: Context, message: CharSequence) {
        var toast = Toast(context)
        // Placed 64dp below the top edge and centred horizontally.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, dpToPx(context, 64f))
        toast.duration = Toast.LENGTH_SHORT
        // The toast_view layout must contain a TextView with id mToastView, or the non-null
        // assertion throws.
        var view = View.inflate(context, R.layout.toast_view, null)
        val messageTV = view.findViewById<TextView>(R.id.mToastView)!!
        messageTV.text = message
        toast.view = view
        toast.show()
    }
}
