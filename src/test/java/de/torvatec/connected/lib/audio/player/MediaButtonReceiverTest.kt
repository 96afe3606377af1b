/*
 * Checks that an `ACTION_MEDIA_BUTTON` broadcast aimed at this package resolves to
 * `MediaButtonReceiver` and to no other receiver.
 */
package de.torvatec.connected.lib.audio.player

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaButtonReceiverTest {
    @Test
    fun mediaButtonBroadcastsReachTheReceiver() {
        val context: Application = RuntimeEnvironment.getApplication()
        // Limiting the intent to this package means that only receivers declared by this app are
        // counted.
        val receivers = context.packageManager.queryBroadcastReceivers(
            Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.packageName), 0
        )
        assertEquals(listOf(MediaButtonReceiver::class.java.name), receivers.map { it.activityInfo.name })
    }
}
