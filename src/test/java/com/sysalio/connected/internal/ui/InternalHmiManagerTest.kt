package com.sysalio.connected.internal.ui

import com.sysalio.connected.CarApplication
import com.sysalio.connected.ui.CarActivity
import com.sysalio.connected.ui.widget.CarImage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InternalHmiManagerTest {

    /** A track without cover hides the cover widget (7003); the next track's cover shows it again. */
    @Test
    fun aCoverAfterATrackWithoutOneIsShown() {
        val context = RuntimeEnvironment.getApplication()
        val car = object : CarApplication("hmi.test", null, context) {}
        // Not connected to a head unit: the adapter wrapper keeps the calls to itself.
        Services.registerProvider("hmi.test", "RhmiAdapterWrapper", RhmiAdapterWrapperProvider())
        val cover = CarImage.Builder().id(7003).build()
        cover.setParent(object : CarActivity() { override fun getStateId() = 0 }.apply { setCarApplication(car) })
        val internal = InternalApplication(car).apply { mWidgetManager = WidgetManager("hmi.test").apply { addWidget(cover) } }
        val hmi = InternalHmiManager(internal, context)

        hmi.setMultimediaInfoCover(null)
        assertFalse(cover.isVisible)
        hmi.setMultimediaInfoCover(byteArrayOf(1, 2, 3))
        assertTrue(cover.isVisible)
    }
}
