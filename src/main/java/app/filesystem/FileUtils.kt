package app.filesystem

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

object FileUtils {
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel. For example, 64dp at density 2.75 gives 64 * 2.75 + 0.5 =
        // 176.5, which truncates to 176.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Only the first listed type with a known extension decides the result. Types without a check,
     * and an empty list, accept any path. The suffix test is case-sensitive, so "FILE.PDF" fails
     * for application/pdf.
     */
    fun matchesFileType(typeList: Array<String>?, path: String?): Boolean {
        if (typeList == null) return false
        for (type in typeList) {
            when (type) {
                "application/pdf" -> return path != null && path.endsWith(".pdf")
                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> return path != null && path.endsWith(".pptx")
                "application/vnd.ms-powerpoint" -> return path != null && path.endsWith(".ppt")
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> return path != null && path.endsWith(".docx")
                "application/msword" -> return path != null && path.endsWith(".doc")
                "application/vnd.ms-excel application/x-excel" -> return path != null && path.endsWith(".xls")
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> return path != null && path.endsWith(".xlsx")
            }
        }
        return true
    }

    fun mimeTypesFor(fileTypes: Array<String>): Array<String> {
        var types: Array<String>? = null
        for (type in fileTypes) {
            when (type) {
                "image" -> types = arrayOf("image/*")
                "audio" -> types = arrayOf("audio/*")
                "movie" -> types = arrayOf("video/*")
                "text" -> types = arrayOf("text/*")
                "pdf" -> types = arrayOf("application/pdf")
                "ppt" -> types = arrayOf("application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation")
                "word" -> types = arrayOf("application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                "excel" -> types = arrayOf("application/vnd.ms-excel application/x-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            }
        }

        return types ?: arrayOf("*/*")
    }

    fun showToast(context: Context, message: CharSequence) {
        var toast = Toast(context)
        // The toast is placed at the top, 64dp below the edge, and uses the custom toast_view
        // layout.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, dpToPx(context, 64f))
        toast.duration = Toast.LENGTH_SHORT
        var view = View.inflate(context, R.layout.toast_view, null)
        val messageTV = view.findViewById<TextView>(R.id.mToastView)!!
        messageTV.text = message
        toast.view = view
        toast.show()
    }
}
