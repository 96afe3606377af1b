/*
 * Drives the edit view through VideoDart host calls after each test opens a 10 s clip. The tests
 * check return values, events sent back to Dart, the paster controllers found at preview points,
 * and the undo and redo history. Filter, music, sticker and caption edits are made between their
 * start and done calls. The helpers find pasters through EditorSession and send simulated taps to
 * the preview's SurfaceView.
 */
package com.torvatec.cn_video_edit_plugin.view

import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage
import com.torvatec.video_edit.SurpriseVideoInfo
import com.torvatec.video_edit.VideoTextColor
import display.EditorSession
import edit.video.VideoDart
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each host call the edit view handles, grouped by purpose, as Dart makes them. */
@RunWith(RobolectricTestRunner::class)
class EditVideoViewTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val dart by lazy { VideoDart() }
    private lateinit var a: String

    @Before
    fun open() {
        a = VideoDart.video(folder.root, "a.mp4", 10_000)
        dart.openEditor(a)
    }

    /**
     * Asks the current editor's paster manager for the controller under a preview point; the tests
     * expect null where nothing is placed.
     */
    private fun pasterAt(x: Float, y: Float) = EditorSession.getEditor()!!.pasterManager.findControllerAtPoint(PointF(x, y), 0)

    /** A single tap on the preview's surface, confirmed once the double-tap time has passed. */
    private fun tap(x: Float, y: Float) {
        // Depth-first search returning the first SurfaceView under a view, visiting each group's
        // children in index order.
        fun find(v: View): SurfaceView? = v as? SurfaceView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val surface = find(dart.activity.findViewById(android.R.id.content))!!
        val t = SystemClock.uptimeMillis()
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event comes 50 ms after the down, at the same point and with the same down time.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Advances the main looper by one second so callbacks delayed after the tap run before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun clipsAreAddedOrderedAndRemoved() {
        val b = VideoDart.video(folder.root, "b.mp4", 5_000)
        assertEquals(true, dart.edit("addVideo", b))
        // Adding the 5 s clip to the 10 s one reports a total of 15.0 seconds.
        assertEquals(listOf(15.0), dart.events("onVideoDuration").last())
        assertEquals(true, dart.edit("sortVideos", listOf(b, a)))
        assertEquals(listOf(b, a), dart.edit("getAllVideoPath"))
        // With two clips only indices 0 and 1 exist, so index 2 returns false and removes nothing.
        assertEquals(false, dart.edit("removeVideoAt", 2L))
        assertEquals(true, dart.edit("removeVideoAt", 0L))
        assertEquals(listOf(a), dart.edit("getAllVideoPath"))
        // After b is removed from index 0, only a's 10 s remain.
        assertEquals(listOf(10.0), dart.events("onVideoDuration").last())
    }

    @Test
    fun aSeekInSecondsLandsInTheClipAtThatTimeAndDisposeReleasesTheEditor() {
        val b = VideoDart.video(folder.root, "b.mp4", 5_000)
        dart.edit("addVideo", b)
        dart.edit("sortVideos", listOf(b, a))
        // With b (5 s) first and a (10 s) second, 12.5 s falls 7.5 s into a, at index 1.
        dart.edit("videoSeek", 12.5)
        assertEquals(listOf(a, 1L, 7.5), (dart.edit("getCurrentPlayingVideoInfo") as SurpriseVideoInfo).toList())
        val editor = EditorSession.getEditor()!!
        dart.edit("disposeEdit")
        assertNull(EditorSession.getEditor())
        // Disposing clears the session's editor and leaves the old editor not playing.
        assertFalse(editor.isPlaying)
    }

    @Test
    fun playAndPauseAreReportedToDart() {
        dart.edit("videoPause")
        dart.edit("videoPlay")
        // Only the last two events are compared: pause reports false and play reports true, in
        // call order.
        assertEquals(listOf(listOf(false), listOf(true)), dart.events("onPlayStateChanged").takeLast(2))
    }

    @Test
    fun aSplitReplacesTheClipWithItsHalvesUndoably() {
        val first = VideoDart.video(folder.root, "a1.mp4", 4_000)
        val second = VideoDart.video(folder.root, "a2.mp4", 6_000)
        dart.edit("splitStart")
        // a is replaced by its parts of 4 s and 6 s, which together match its 10 s.
        assertEquals(true, dart.edit("replaceVideoAt", 0L, first, second))
        dart.edit("splitDone")
        assertEquals(listOf(first, second), dart.edit("getAllVideoPath"))
        dart.edit("undo")
        // One undo takes back the whole split, so the two halves form a single history step.
        assertEquals(listOf(a), dart.edit("getAllVideoPath"))
        dart.edit("redo")
        assertEquals(listOf(first, second), dart.edit("getAllVideoPath"))
    }

    @Test
    fun filtersGiveCoversAndOneAppliedIsUndoable() {
        dart.edit("filterStart")
        // The covers map is keyed by the filter names that were asked for.
        assertEquals(setOf("warm", "cold"), (dart.edit("getFilterCovers", listOf("warm", "cold")) as Map<*, *>).keys)
        assertEquals(true, dart.edit("applyFilter", "warm"))
        dart.edit("filterDone")
        dart.edit("undo")
        dart.edit("redo")
        // The whole event list holds only the undo's empty name and the redo's "warm", so applying
        // a filter and closing the session send no such event.
        assertEquals(listOf(listOf(""), listOf("warm")), dart.events("onUpdateFilter"))
    }

    @Test
    fun coversLeaveTheAppliedFilterInPlace() {
        dart.edit("applyFilter", "warm")
        dart.edit("filterDone")
        dart.edit("filterStart")
        dart.edit("getFilterCovers", listOf("cold"))
        dart.edit("filterDone")
        dart.edit("undo")
        // Covers asked for in the second session add no history step, so one undo clears the
        // filter and reports an empty name.
        assertEquals(listOf(listOf("")), dart.events("onUpdateFilter"))
    }

    @Test
    fun musicAndVolumesAreUndoable() {
        val music = File(folder.root, "m.mp3").path
        dart.edit("musicStart")
        assertEquals(true, dart.edit("applyMusic", music))
        assertEquals(true, dart.edit("setMusicVolume", 5L))
        assertEquals(true, dart.edit("setOriginalVolume", 30L))
        dart.edit("musicDone")
        dart.edit("undo")
        dart.edit("redo")
        // Each event lists the music path, the original volume and the music volume. Undo reports
        // no music at 100 and 100, and redo reports m.mp3 with 30 and 5.
        assertEquals(listOf(listOf("", 100L, 100L), listOf(music, 30L, 5L)), dart.events("onUpdateMusicEdit"))
        // removeMusic succeeds because redo put the music back.
        assertEquals(true, dart.edit("removeMusic"))
    }

    @Test
    fun aStickerIsPlacedAndUndoRedoTakeItAwayAndBack() {
        dart.edit("stickerStart")
        dart.edit("addSticker", File(folder.root, "s.gif").path, true)
        dart.edit("stickerDone")
        // A new 250 px sticker sits in the preview's top-left corner.
        assertTrue(pasterAt(125f, 125f) is AliyunPasterController)
        dart.edit("undo")
        // Undo takes the sticker off the preview.
        assertNull(pasterAt(125f, 125f))
        dart.edit("redo")
        dart.idle()
        assertTrue(pasterAt(125f, 125f) is AliyunPasterController)
    }

    @Test
    fun anImageStickerKeepsItsSizeThroughUndoAndRedo() {
        val image = File(folder.root, "s.png").apply {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(200, 100, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", this)
        }.path
        dart.edit("stickerStart")
        dart.edit("addSticker", image, false)
        dart.edit("stickerDone")
        // The 200 by 100 image fills the 250 px sticker's width.
        val placed = pasterAt(125f, 125f) as AliyunPasterControllerImage
        // Scaling 200 by 100 to a width of 250 is a factor of 1.25, so the height becomes 125.
        assertEquals(listOf(250f, 125f), listOf(placed.width, placed.height))
        dart.edit("undo")
        dart.edit("redo")
        val restored = pasterAt(125f, 125f) as AliyunPasterControllerImage
        // Redo restores the image sticker at the same 250 by 125 size.
        assertEquals(listOf(250f, 125f), listOf(restored.width, restored.height))
    }

    @Test
    fun aCaptionIsWrittenColouredAndUndoable() {
        // Child 1 of the content view is taken as the preview, and captions are probed at its
        // centre.
        val preview = dart.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(1)
        val (x, y) = preview.width / 2f to preview.height / 2f
        dart.edit("textStart")
        dart.edit("addText", "/fonts/a.ttf", VideoTextColor(255, 255, 255, 255))
        dart.edit("updateText", "hi")
        dart.edit("applyTextColor", VideoTextColor(255, 0, 0, 255))
        dart.edit("textDone")
        assertEquals(listOf(listOf("hi")), dart.events("onTextUpdateText"))
        // After textDone the caption shows the text sent by updateText, which was also reported
        // back once through onTextUpdateText.
        assertEquals("hi", (pasterAt(x, y) as AliyunPasterControllerCompoundCaption).text)
        dart.edit("undo")
        assertNull(pasterAt(x, y))
        dart.edit("redo")
        val caption = pasterAt(x, y) as AliyunPasterControllerCompoundCaption
        // Redo brings back the last colour applied, 255, 0, 0 at full alpha, which is Color.RED.
        assertEquals(android.graphics.Color.RED, caption.color.toArgb())
    }

    @Test
    fun aCaptionClosedByTappingAStickerCanBeUndone() {
        val preview = dart.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(1)
        val (x, y) = preview.width / 2f to preview.height / 2f
        dart.edit("stickerStart")
        dart.edit("addSticker", File(folder.root, "s.gif").path, true)
        dart.edit("stickerDone")
        dart.edit("textStart")
        dart.edit("addText", "/fonts/a.ttf", VideoTextColor(255, 255, 255, 255))
        dart.edit("updateText", "hi")
        // Tapping the sticker's spot while the caption is still open ends the caption edit without
        // a textDone call.
        tap(125f, 125f)
        // One undo takes away the caption and keeps the earlier sticker.
        dart.edit("undo")
        assertFalse(pasterAt(x, y) is AliyunPasterControllerCompoundCaption)
        assertTrue(pasterAt(125f, 125f) is AliyunPasterController)
    }

    @Test
    fun aPreviewDisposedBeforeItsVideoLoadsClosesCleanly() {
        // The newest preview is the one Dart drives, and it has no editor yet.
        dart.createView(3, "plugins/cn_edit_video_preview")
        dart.edit("disposeEdit")
        assertNull(EditorSession.getEditor())
    }

    @Test
    fun undoAndRedoFollowTheHistory() {
        assertEquals(false, dart.edit("isEnableUndo"))
        dart.edit("applyFilter", "warm")
        dart.edit("filterDone")
        dart.edit("applyFilter", "cold")
        dart.edit("filterDone")
        dart.edit("undo")
        // After two filters and one undo, there is a step to undo and a step to redo.
        assertEquals(listOf(true, true), listOf(dart.edit("isEnableUndo"), dart.edit("isEnableRedo")))
        // A new edit after an undo drops what could have been redone.
        dart.edit("applyFilter", "mono")
        dart.edit("filterDone")
        assertEquals(false, dart.edit("isEnableRedo"))
        // The history is now warm then mono, so two undos reach the start: nothing is left to undo
        // and mono can be redone.
        dart.edit("undo")
        dart.edit("undo")
        assertEquals(listOf(false, true), listOf(dart.edit("isEnableUndo"), dart.edit("isEnableRedo")))
    }

    @Test
    fun exportReportsProgressThenTheOutputLength() {
        val out = VideoDart.video(folder.root, "out.mp4", 9_500)
        dart.edit("exportVideo", out, 5_000_000L)
        // A single progress event at 1.0 comes before the result.
        assertEquals(listOf(listOf(1.0)), dart.events("onExportVideoProgress"))
        // The result is the output's length in seconds: 9,500 ms gives 9.5.
        assertEquals(listOf(listOf(9.5)), dart.events("onExportVideoResult"))
    }
}
