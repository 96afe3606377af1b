/*
 * Drives the "plugins.flutter.io/cn_file_system_access_plugin" channel through a RegisteredEngine
 * with a started activity. Saving and selecting start an activity for result and leave Dart's
 * reply pending; pick answers that start through the activity's shadow, as the system picker
 * would, and the plugin then answers Dart. The tests cover saving through ACTION_CREATE_DOCUMENT,
 * selecting through ACTION_GET_CONTENT with MIME filters, refused picks and permissions, results
 * after a restart or a rotation, and merging PDFs with PdfBox-Android.
 */
package app.filesystem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import io.flutter.plugins.RegisteredEngine
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FileSystemAccessPluginTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val host = RegisteredEngine()
    /**
     * started is the activity controller; activity is the first instance, which recreate replaces,
     * so the rotation test uses started.get().
     */
    private val started = host.startActivity()
    private val activity = started.get()

    private fun call(method: String, arguments: Any?) =
        host.call("plugins.flutter.io/cn_file_system_access_plugin", method, arguments)

    /** Answers the activity the plugin started last, as the picker would. */
    private fun pick(resultCode: Int, uri: Uri?, on: Activity = activity): Intent {
        // Takes the next started activity from the shadow's queue, so each call answers a
        // different start.
        val started = shadowOf(on).nextStartedActivityForResult
        // A null uri sends no result intent, as a cancelled picker does.
        shadowOf(on).receiveResult(started.intent, resultCode, uri?.let { Intent().setData(it) })
        return started.intent
    }

    /**
     * A file Uri lets the plugin read a file from the temporary folder directly.
     */
    private fun pick(resultCode: Int, file: File, on: Activity = activity) = pick(resultCode, Uri.fromFile(file), on)

    private fun latestToast() =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.mToastView)!!.text.toString()

    /**
     * Writes a PDF with the given number of blank pages to the temporary folder; use closes the
     * document after saving.
     */
    private fun pdf(name: String, pages: Int) = tmp.newFile(name).also { file ->
        PDDocument().use { doc -> repeat(pages) { doc.addPage(PDPage()) }; doc.save(file) }
    }

    @Test
    fun savesThroughTheStorageAccessFramework() {
        val saved = call("saveFileToNative", mapOf(
            "mimeType" to "application/pdf", "fileName" to "bill.pdf", "fileData" to byteArrayOf(1, 2, 3)))
        val document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Abill.pdf")
        val written = ByteArrayOutputStream()
        // Writes the plugin makes to this content Uri land in written.
        shadowOf(activity.contentResolver).registerOutputStream(document, written)
        val picker = pick(Activity.RESULT_OK, document)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("bill.pdf", picker.getStringExtra(Intent.EXTRA_TITLE))
        // "success" comes only after the picker result, once fileData has been written to the
        // chosen document.
        assertEquals("success", saved.value)
        assertArrayEquals(byteArrayOf(1, 2, 3), written.toByteArray())

        val cancelled = call("saveFileToNative", mapOf("mimeType" to "text/plain", "fileName" to "a.txt"))
        pick(Activity.RESULT_CANCELED, null)
        // A cancelled picker answers "cancel"; this call has no fileData at all.
        assertEquals("cancel", cancelled.value)
    }

    @Test
    fun selectsAFileOfTheAskedType() {
        val selected = call("selectFileWithType", listOf("pdf"))
        val picker = pick(Activity.RESULT_OK, tmp.newFile("doc.pdf").apply { writeBytes(byteArrayOf(7)) })
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // "pdf" becomes exactly one MIME type, passed as EXTRA_MIME_TYPES.
        assertArrayEquals(arrayOf("application/pdf"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        assertArrayEquals(byteArrayOf(7), selected.value as ByteArray)

        // Either extension of a family passes; the picker gets each MIME type on its own.
        val word = call("selectFileWithType", listOf("word"))
        pick(Activity.RESULT_OK, tmp.newFile("report.docx").apply { writeBytes(byteArrayOf(8)) })
        assertArrayEquals(byteArrayOf(8), word.value as ByteArray)
        val excel = call("selectFileWithType", listOf("excel"))
        val sheets = pick(Activity.RESULT_OK, tmp.newFile("budget.xlsx").apply { writeBytes(byteArrayOf(9)) })
        assertArrayEquals(byteArrayOf(9), excel.value as ByteArray)
        // "excel" asks for these three MIME types, in this order.
        assertArrayEquals(
            arrayOf("application/vnd.ms-excel", "application/x-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
            sheets.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
    }

    @Test
    fun servesTheActivityStartedAgainAfterBack() {
        // The first activity is destroyed and a new one started, so the plugin has to use the new
        // activity to start pickers and take their results.
        started.pause().stop().destroy()
        val again = host.startActivity().get()
        val selected = call("selectFileWithType", listOf("pdf"))
        pick(Activity.RESULT_OK, tmp.newFile("doc.pdf").apply { writeBytes(byteArrayOf(7)) }, again)
        assertArrayEquals(byteArrayOf(7), selected.value as ByteArray)
    }

    @Test
    fun aPickAnsweredAfterARotationReachesDart() {
        val selected = call("selectFileWithType", listOf("pdf"))
        // The rotation comes between the call and the result, and the result goes to the new
        // instance, yet it still answers the earlier Dart call.
        started.recreate()
        pick(Activity.RESULT_OK, tmp.newFile("doc.pdf").apply { writeBytes(byteArrayOf(7)) }, started.get())
        assertArrayEquals(byteArrayOf(7), selected.value as ByteArray)
    }

    @Test
    fun unsuitablePicksAnswerNullWithAToast() {
        val wrongType = call("selectFileWithType", listOf("pdf"))
        pick(Activity.RESULT_OK, tmp.newFile("notes.txt"))
        // replied tells a null answer apart from no answer at all.
        assertTrue(wrongType.replied)
        assertNull(wrongType.value)
        // A .txt file picked for "pdf" gives null together with the pdf_limit toast.
        assertEquals(activity.getString(R.string.pdf_limit), latestToast())

        val denied = call("selectFileWithType", listOf("image"))
        val asked = shadowOf(activity).lastRequestedPermission
        // "image" asks for both media permissions in one request before any picker is started.
        assertArrayEquals(
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
            asked.requestedPermissions)
        // Both permissions are denied through the activity's result callback, which answers null
        // with the storage_limit toast.
        activity.onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertTrue(denied.replied)
        assertNull(denied.value)
        assertEquals(activity.getString(R.string.storage_limit), latestToast())
    }

    @Test
    fun mergesPdfsInOrder() {
        val out = tmp.newFolder("out")
        val merged = call("mergeMultiplePDF", hashMapOf(
            "paths" to arrayListOf(pdf("a.pdf", 1).path, pdf("b.pdf", 2).path), "outputDirPath" to out.path))
        val file = File(merged.value as String)
        assertEquals(out, file.parentFile)
        // 3 pages come from 1 + 2, and the merged file is written into outputDirPath.
        PDDocument.load(file).use { assertEquals(3, it.numberOfPages) }

        // An empty list of paths answers false without needing outputDirPath.
        assertEquals(false, call("mergeMultiplePDF", hashMapOf("paths" to arrayListOf<String>())).value)
        val unreadable = call("mergeMultiplePDF", hashMapOf(
            "paths" to arrayListOf(tmp.newFile("empty.pdf").path), "outputDirPath" to out.path))
        assertTrue(unreadable.replied)
        assertNull(unreadable.value)
    }
}
