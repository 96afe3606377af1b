/*
 * Checks that the arrow view inflated from the cluster point layout redraws itself when its color
 * changes, using Robolectric's record of invalidations.
 */
package com.fenmetix.tencent.map.view

import android.app.Activity
import android.graphics.Color
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.LayoutIds
import res.ViewIds

@RunWith(RobolectricTestRunner::class)
class BlackInvertTriangleTest {
    @Test
    fun aNewColorOnTheShownClusterArrowRedrawsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(LayoutIds.cluster_point_layout)
        val arrow = activity.findViewById<BlackInvertTriangle>(ViewIds.iv_arrow)
        // Clearing the flag first drops the invalidations from inflation and setup, so only
        // setColor can set it again.
        shadowOf(arrow).clearWasInvalidated()

        arrow.setColor(Color.RED)

        assertTrue(shadowOf(arrow).wasInvalidated())
    }
}
