/*
 * Checks that FileUtils.mimeTypesFor turns type names into MIME types and that matchesFileType
 * accepts a path only when its suffix fits them.
 */
package app.filesystem

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FileUtilsTest {
    @Test
    fun typeNamesBecomeMimeTypesAndFilterBySuffix() {
        val pdf = FileUtils.mimeTypesFor(arrayOf("pdf"))
        assertArrayEquals(arrayOf("application/pdf"), pdf)
        assertTrue(FileUtils.matchesFileType(pdf, "/d/bill.pdf"))
        // The suffix match is case-sensitive, so ".PDF" fails.
        assertFalse(FileUtils.matchesFileType(pdf, "/d/bill.PDF"))
        assertFalse(FileUtils.matchesFileType(pdf, "/d/bill.txt"))
        // Several type names keep the MIME types of each.
        assertArrayEquals(arrayOf("image/*", "application/pdf"), FileUtils.mimeTypesFor(arrayOf("image", "pdf")))

        val any = FileUtils.mimeTypesFor(arrayOf("unknown"))
        assertArrayEquals(arrayOf("*/*"), any)
        assertTrue(FileUtils.matchesFileType(any, "/d/anything.bin"))
        // A null MIME type list matches no path.
        assertFalse(FileUtils.matchesFileType(null, "/d/bill.pdf"))
    }
}
