/*
 * Checks that the provider registered for the authority is OcrFileProvider, and that a file in
 * filesDir maps to a content URI under the ocr_files path.
 */
package com.torvatec.is_ocr_plugin.util

import androidx.core.content.FileProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OcrFileProviderTest {
    @Test
    fun servesTheAppFilesUnderItsAuthority() {
        val context = RuntimeEnvironment.getApplication()
        val authority = "com.fenmetix.ocr.fileprovider"
        // resolveContentProvider returns null for an unknown authority, so !! makes a missing
        // registration fail here.
        assertEquals(OcrFileProvider::class.java.name, context.packageManager.resolveContentProvider(authority, 0)!!.name)
        val uri = FileProvider.getUriForFile(context, authority, File(context.filesDir, "scan.jpg"))
        assertEquals("content://$authority/ocr_files/scan.jpg", uri.toString())
    }
}
