/*
 * Exercises the video edit plugin through VideoDart, which plays the Dart side over the engine's
 * Pigeon channels. Opening the editor creates the preview and thumbnail platform views and loads a
 * clip, and then the tests check host API answers and the recorded Flutter API events.
 */
package edit.video

import android.view.ViewGroup
import android.view.WindowManager
import display.EditorSession
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class VideoEditPluginTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun createsPreviewAndThumbnailViewsThatLoadTheVideo() {
        val dart = VideoDart()
        val path = VideoDart.video(folder.root, "a.mp4", 10_000)
        dart.openEditor(path)

        // Opening the editor keeps the screen on in the activity that shows the engine.
        assertNotEquals(0, dart.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        assertEquals(listOf(listOf(true)), dart.events("onEditorSetupDoneCallback"))
        // The 10,000 ms clip is reported as 10.0, so durations reach Dart in seconds.
        assertEquals(listOf(listOf(10.0)), dart.events("onVideoDuration"))
        assertEquals(listOf(path), dart.edit("getAllVideoPath"))
        assertEquals(10.0, dart.edit("getVideoDuration"))

        // The thumbnail timeline shows one segment per clip.
        dart.edit("addVideo", VideoDart.video(folder.root, "b.mp4", 5_000))
        // The thumbnail view's first child holds the track, and the track's first child has one
        // segment for a.mp4 and one for b.mp4.
        val track = (EditorSession.getThumbnailView()!!.view as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(2, (track.getChildAt(0) as ViewGroup).childCount)
    }

    @Test
    fun aNewActivityOnTheSameEngineGetsViewsThatTheEditorDrives() {
        val dart = VideoDart()
        // A second activity is shown on the cached engine before the views are created.
        Robolectric.buildActivity(CachedEngineActivity::class.java).setup()
        val path = VideoDart.video(folder.root, "a.mp4", 10_000)
        dart.openEditor(path)

        assertEquals(listOf(path), dart.edit("getAllVideoPath"))
    }

    @Test
    fun registeringTheSdkIsRefusedWithoutALicence() {
        assertFalse(VideoDart().call("BaseHostApi", "registerAliSDK") as Boolean)
    }
}
