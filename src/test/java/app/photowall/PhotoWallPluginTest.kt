/*
 * Tests pickImageOrVideo on the cn_photo_wall channel for both values of isTakeImage. A video
 * request starts the recorder screen with cameraDirection and maxDuration as extras, and answers
 * with the path that screen returns. A photo request starts the system camera with an output URI
 * from the app's file provider, and the media scanner receives the saved file before any path
 * reaches Dart. A cancelled request of either kind answers null.
 */
package app.photowall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.example.cn_photo_wall.camera.VideoRecordActivity
import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection

@RunWith(RobolectricTestRunner::class)
class PhotoWallPluginTest {
    private val host = RegisteredEngine()
    private val activity = host.startActivity().get()

    private fun pick(arguments: Map<String, Any>) =
        host.call("plugins.flutter.io/cn_photo_wall", "pickImageOrVideo", HashMap(arguments))

    @Test
    fun videoComesBackFromTheRecorderScreen() {
        val recorded = pick(mapOf("isTakeImage" to false, "cameraDirection" to 1, "maxDuration" to 10))
        // The recorder is started for result from the app's activity, which is where the plugin
        // reads the answer.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VideoRecordActivity::class.java.name, started.intent.component!!.className)
        // The default of -1 shows that the extra was really set rather than defaulted.
        assertEquals(1, started.intent.getIntExtra("cameraDirection", -1))
        assertEquals(10, started.intent.getIntExtra("maxDuration", -1))
        // The path extra of the OK result becomes the reply value unchanged.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("path", "/v/clip.mp4"))
        assertEquals("/v/clip.mp4", recorded.value)

        val cancelled = pick(mapOf("isTakeImage" to false))
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.replied)
        assertNull(cancelled.value)
    }

    @Test
    fun photoIsTakenIntoTheCameraFileProvider() {
        val taken = pick(mapOf("isTakeImage" to true, "cameraDirection" to 1))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // cameraDirection 1 turns into the front-camera extra of the capture intent.
        assertTrue(camera.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false))
        val output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The camera writes into a content URI from this provider, not a raw file path.
        assertEquals("com.fenmetix.camera.image_provider", output.authority)

        // The data is null, so the plugin finds the photo at the URI it chose itself, not in the
        // result intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        // The path is answered once the media scanner has scanned the photo.
        val scanned = ShadowMediaScannerConnection.getSavedPaths().single()
        // The scanned file lies under filesDir and ends in .jpg. The scan has not reported
        // completion here, so taken is still unanswered.
        assertTrue(scanned.startsWith(activity.filesDir.path) && scanned.endsWith(".jpg"))
        assertFalse(taken.replied)

        val cancelled = pick(mapOf("isTakeImage" to true))
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.replied)
        assertNull(cancelled.value)
        // Under the SDK level this test runs at, the version check answers true.
        assertEquals(true, host.call("plugins.flutter.io/cn_photo_wall", "isAndroidTiramisuOrLater").value)
    }
}
