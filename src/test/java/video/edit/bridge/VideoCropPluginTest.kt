/*
 * Drives the video crop host API through VideoDart, which records the events sent back to Dart,
 * using an input video it generates. Crop and split calls are judged by the events they end with.
 * A crop ends with progress at 100 and then completion, and a missing input ends with a single
 * error of -1. A split ends with one result of true or false after its two crops.
 */
package video.edit.bridge

import com.torvatec.video_edit.CropVideoParameters
import com.torvatec.video_edit.SplitVideoParameters
import edit.video.VideoDart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoCropPluginTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun cropsTheRangeAndReportsProgressThenCompletion() {
        val dart = VideoDart()
        val input = VideoDart.video(folder.root, "in.mp4", 10_000)
        dart.call("VideoCropHostApi", "cropVideo", CropVideoParameters(input, "${folder.root}/out.mp4", 1.0, 4.5, 0.0, 0.0, 720, 1280))
        // Only the last two events are compared, so any earlier progress events do not matter.
        assertEquals(listOf("onCropProgress" to listOf(100.0), "onCropComplete" to null), dart.events.takeLast(2))
    }

    @Test
    fun aCropOfAMissingFileReportsTheError() {
        val dart = VideoDart()
        dart.call("VideoCropHostApi", "cropVideo", CropVideoParameters("${folder.root}/none.mp4", "${folder.root}/out.mp4", 0.0, 1.0, 0.0, 0.0, 720, 1280))
        // Here the whole event list is compared: a missing input gives no progress at all, just
        // one error carrying -1.
        assertEquals(listOf("onCropError" to listOf(-1L)), dart.events)
    }

    @Test
    fun splitsIntoTwoCropsThenReportsTheResult() {
        val dart = VideoDart()
        val input = VideoDart.video(folder.root, "in.mp4", 10_000)
        // Splitting at 4.0 runs two crops, each ending in onCropComplete, followed by a single
        // true result.
        dart.call("VideoCropHostApi", "splitVideo", SplitVideoParameters(4.0, input, "${folder.root}/1.mp4", "${folder.root}/2.mp4"))
        assertEquals(2, dart.events("onCropComplete").size)
        assertEquals(listOf(listOf(true)), dart.events("onSplitVideoResult"))
    }

    @Test
    fun aSplitAtTheEndFailsOnTheSecondPart() {
        val dart = VideoDart()
        val input = VideoDart.video(folder.root, "in.mp4", 10_000)
        dart.call("VideoCropHostApi", "splitVideo", SplitVideoParameters(10.0, input, "${folder.root}/1.mp4", "${folder.root}/2.mp4"))
        // Progress events are filtered out so that only the order of outcomes is checked. The
        // first part completes and the second fails, and the result still comes once, as false.
        assertEquals(listOf("onCropComplete", "onCropError", "onSplitVideoResult"), dart.events.map { it.first }.filter { it != "onCropProgress" })
        assertEquals(listOf(listOf(false)), dart.events("onSplitVideoResult"))
    }
}
