package app.filesystem

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import java.io.File
import java.io.IOException

/** The file lookups and the PDF merge behind FileSystemAccessHandler. */
object FileSystemUtils {
    private const val EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents"
    private const val DOWNLOADS_DOCUMENTS = "com.android.providers.downloads.documents"
    private const val MEDIA_DOCUMENTS = "com.android.providers.media.documents"

    /**
     * The picked file's path, or at least its name, for the type check: a document on primary
     * external storage maps to its path; other content gives its _data column, else its display
     * name; null when neither can be read.
     */
    fun getPathFromUri(context: Context, uri: Uri): String? {
        if (uri.authority == EXTERNAL_STORAGE_DOCUMENTS && DocumentsContract.isDocumentUri(context, uri)) {
            val parts = DocumentsContract.getDocumentId(uri).split(":", limit = 2)
            if ("primary".equals(parts[0], ignoreCase = true)) {
                return "${Environment.getExternalStorageDirectory()}/${parts.getOrElse(1) { "" }}"
            }
        }
        return column(context, uri, MediaStore.MediaColumns.DATA)
            ?: column(context, uri, OpenableColumns.DISPLAY_NAME)
    }

    /** Files picked from the Downloads provider skip the type check. */
    fun isTypeCheckExempt(uri: Uri): Boolean = uri.authority == DOWNLOADS_DOCUMENTS

    /** Files picked from the media provider are always accepted. */
    fun isAlwaysAccepted(uri: Uri): Boolean = uri.authority == MEDIA_DOCUMENTS

    /**
     * Merges the PDF files at paths, in order, into a new merged_<millis>.pdf in outputDirPath
     * (made if missing) and returns its path; null if a source can't be read or the output can't
     * be written.
     */
    fun mergePdfFiles(paths: List<*>, outputDirPath: String): String? {
        val outputDir = File(outputDirPath).apply { mkdirs() }
        val output = File(outputDir, "merged_${System.currentTimeMillis()}.pdf")
        return try {
            val merger = PDFMergerUtility()
            paths.forEach { merger.addSource(File(it as String)) }
            merger.destinationFileName = output.absolutePath
            merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly())
            output.absolutePath
        } catch (e: IOException) {
            output.delete()
            null
        }
    }

    private fun column(context: Context, uri: Uri, name: String): String? = try {
        context.contentResolver.query(uri, arrayOf(name), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    } catch (e: Exception) {
        null
    }
}
