/*
 * Checks that an AppRecording over a new temporary directory ends at once when a frame arrives
 * before any parameter sets. Its result is a completion with an empty file list, and its state
 * flow holds Closed with that same result.
 */
package com.torvatec.sde_mybmw_extensions.cytato

import app.connection2.SmeMessage
import java.nio.file.Files
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppRecordingTest {
    private val parser = MessageParser()

    /**
     * Every message carries the same four-byte payload; only the subject differs.
     */
    private fun message(subject: String) = SmeMessage(subject, byteArrayOf(0, 0, 1, 2), null, null)

    @Test
    fun aFrameBeforeItsParameterSetsEndsTheRecordingWithoutFiles() {
        val recording = AppRecording(Date(), RecordingStorage(Files.createTempDirectory("cache").toFile()))
        // Subjects other than a stream's parameter sets and frames are not recorded.
        assertNull(parser.parse(message("front_audio")))

        recording.addListener(parser.parse(message("front_frame"))!!)

        assertEquals(RecordingResult.Completed(emptyList()), recording.recording)
        assertEquals(RecorderState.Closed(RecordingResult.Completed(emptyList())), recording.getState().value)
    }
}
