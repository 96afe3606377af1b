package com.torvatec.cn_video_edit_plugin.control

import display.EditorSession
import edit.video.VideoDart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExportControlTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theVideoBitrateFitsTheTargetSizeUpToTheCapForItsWidth() {
        val dart = VideoDart()
        dart.openEditor(VideoDart.video(folder.root, "a.mp4", 10_000))
        val config = EditorSession.getEditor()!!.editorProject.config
        // 5 MB over 10 s is 4 Mbit/s, less 1.4112 Mbit/s of 44.1 kHz stereo audio.
        dart.edit("exportVideo", "${folder.root}/1.mp4", 5_000_000L)
        assertEquals(2588, config.bitrate)
        // A 720 px wide source is capped at 3000 kbit/s.
        dart.edit("exportVideo", "${folder.root}/2.mp4", 50_000_000L)
        assertEquals(3000, config.bitrate)
    }

    @Test
    fun aTargetBelowTheAudioRateLeavesNoNegativeVideoBitrate() {
        val dart = VideoDart()
        dart.openEditor(VideoDart.video(folder.root, "a.mp4", 60_000))
        val config = EditorSession.getEditor()!!.editorProject.config
        // 10 MB over 60 s is 1.33 Mbit/s, less than the 1.4112 Mbit/s of the audio.
        dart.edit("exportVideo", "${folder.root}/1.mp4", 10_000_000L)
        assertEquals(0, config.bitrate)
    }
}
