/*
 * Drives the video recording screen through its buttons under Robolectric, starting it with a
 * five-second maximum. The recording test first grants the audio permission and creates the
 * surface. It then presses record twice, at least three seconds apart on both the wall clock and
 * the main looper. Submit then returns the clip's path, while cancel returns no result.
 */
package com.example.cn_photo_wall.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import app.photowall.StringIds
import app.photowall.ViewIds
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VideoRecordActivityTest {
    /**
     * A new activity for each test, taken through create, start and resume by setup(); maxDuration
     * 5 is the number the timer label shows.
     */
    private val activity = Robolectric.buildActivity(
        VideoRecordActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity::class.java)
            .putExtra("maxDuration", 5).putExtra("cameraDirection", 0)
    ).setup().get()

    private fun click(id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * Tells every callback registered on the view's fake holder that the surface was created.
     */
    private fun surfaceReady() {
        val holder = shadowOf(activity.findViewById<SurfaceView>(ViewIds.mSurfaceView)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
    }

    @Test
    fun recordsAClipOfAtLeastThreeSecondsAndReturnsItsPath() {
        assertEquals(
            activity.getString(StringIds.video_record_timer, 5),
            activity.findViewById<TextView>(ViewIds.mRecordDesView)!!.text.toString())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        surfaceReady()

        click(ViewIds.mBtnRecord)
        click(ViewIds.mBtnRecord) // under three seconds: still recording
        assertEquals(View.GONE, activity.findViewById<TextView>(ViewIds.mRecordDesView)!!.visibility)
        Thread.sleep(3100) // the minimum length is measured on the wall clock
        // Also runs the tasks the main looper holds for the next three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        click(ViewIds.mBtnRecord)
        assertEquals(
            activity.getString(StringIds.video_record_complete_toast),
            activity.findViewById<TextView>(ViewIds.mRecordDesView)!!.text.toString())

        click(ViewIds.mBtnSubmit)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Only the .mp4 ending and an existing parent directory are checked, not the file itself.
        val path = shadowOf(activity).resultIntent.getStringExtra("path")!!
        assertTrue(path.endsWith(".mp4") && File(path).parentFile!!.isDirectory)
    }

    @Test
    fun cancelReturnsNoPath() {
        // Cancel straight after launch, with nothing recorded.
        click(ViewIds.mCancelBtn)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
