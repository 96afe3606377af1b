/*
 * Checks `PlsPlaylistParser.parsePls`. Entries come out sorted by their number, not by the order
 * of the file. Titles or lengths without a matching `File` line are dropped. Input without the
 * header is rejected with `ParseException`.
 */
package de.torvatec.connected.lib.audio.formats

import java.io.StringReader
import java.text.ParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PlsPlaylistParserTest {
    private val parser = PlsPlaylistParser()

    @Test
    fun parsesEntriesInNumberOrderAndDropsTitlesWithoutFile() {
        // Traced, `File10` comes before `File2` in the text, but numeric order puts entry 2 first.
        // `Length2=30` belongs to entry 2. `Title7` has no `File7`, so it is dropped, and entry 2
        // has no title.
        val pls = "[Playlist]\nFile10=http://b.example/ten\nTitle10=Ten\nFile2=http://a.example/two\nLength2=30\nTitle7=orphan\nVersion=2\n"
        val playlist = parser.parsePls(StringReader(pls))
        assertEquals(listOf("http://a.example/two", "http://b.example/ten"), playlist.entries.map { it.file })
        assertEquals(30, playlist.entries[0].length)
        assertNull(playlist.entries[0].title)
        assertEquals("Ten", playlist.entries[1].title)
    }

    /**
     * The input has no "[Playlist]" header line, so parsing must throw.
     */
    @Test(expected = ParseException::class)
    fun rejectsInputWithoutHeader() {
        parser.parsePls(StringReader("File1=http://a.example/\n"))
    }
}
