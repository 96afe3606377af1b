/*
 * Checks which lifecycle events reach Dart on the cn_media_publish_applifecycle channel as
 * MainActivity pauses and resumes and the user leaves it. Listening starts only after setup, so
 * the events from creating the activity are not in the list.
 */
package lifecycle

import com.fenmetix.Dart
import com.fenmetix.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecyclePluginTest {
    @Test
    fun dartHearsResumePauseAndTheHomeKey() {
        Dart.acceptLegalPolicies()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val events = Dart.listen("cn_media_publish_applifecycle")
        // userLeaving after pause is reported as androidHomeKey, between the pause event and the
        // resume event.
        controller.pause().userLeaving().resume()
        assertEquals(listOf("androidOnActivityPaused", "androidHomeKey", "androidOnActivityResumed"), events)
    }

    @Test
    fun anActivityStartedAgainAfterBackReportsEachEventOnce() {
        Dart.acceptLegalPolicies()
        // The first activity is fully destroyed before the second is built, and its events must
        // not show up a second time.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val events = Dart.listen("cn_media_publish_applifecycle")
        controller.pause().resume()
        assertEquals(listOf("androidOnActivityPaused", "androidOnActivityResumed"), events)
    }

    @Test
    fun theHomeKeyIsHeardAfterARotation() {
        Dart.acceptLegalPolicies()
        // recreate plays the part of a rotation, and the home key must still be heard from the new
        // instance.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        val events = Dart.listen("cn_media_publish_applifecycle")
        controller.userLeaving()
        assertEquals(listOf("androidHomeKey"), events)
    }
}
