/*
 * Checks which clip getCurrentPlayingVideoInfo reports as the playhead crosses a 10 s clip
 * followed by a 5 s clip, along with its index and the offset in seconds inside it.
 */
package com.torvatec.cn_video_edit_plugin.control

import com.torvatec.video_edit.SurpriseVideoInfo
import display.EditorSession
import edit.video.VideoDart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineControllerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun thePlayheadFallsInTheClipWhoseRangeHoldsIt() {
        val dart = VideoDart()
        val a = VideoDart.video(folder.root, "a.mp4", 10_000)
        val b = VideoDart.video(folder.root, "b.mp4", 5_000)
        dart.openEditor(a)
        dart.edit("addVideo", b)
        val editor = EditorSession.getEditor()!!
        // Seeks the editor in microseconds, then asks through the host call as Dart would.
        fun at(us: Long): Any? {
            editor.seek(us)
            return dart.edit("getCurrentPlayingVideoInfo")
        }
        assertEquals(SurpriseVideoInfo(a, 0, 0.0), at(0))
        assertEquals(SurpriseVideoInfo(a, 0, 6.0), at(6_000_000))
        // At exactly 10,000,000 µs the second clip starts at offset 0, so a clip's range excludes
        // its own end.
        assertEquals(SurpriseVideoInfo(b, 1, 0.0), at(10_000_000))
        assertEquals(SurpriseVideoInfo(b, 1, 2.5), at(12_500_000))
    }
}
