/*
 * Checks that setting a toolbar gauge's tooltip text updates the data model whose id was given to
 * toolTipModel on the builder. The update is seen through an overriding RhmiAdapterWrapper
 * registered for the app.
 */
package com.sysalio.connected.ui.widget

import com.sysalio.connected.CarApplication
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper
import com.sysalio.connected.internal.ui.Services
import com.sysalio.connected.ui.CarActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** A gauge in the toolbar, as the GUI description's parser builds it. */
class CarToolbarGaugeTest {
    @Test
    fun tooltipTextGoesToTheTooltipModelGivenToTheBuilder() {
        // Starts at -1 so an untouched value can never equal the expected 7.
        var updatedModel = -1
        val wrapper = object : RhmiAdapterWrapper("gaugeApp", 0) {
            override fun updateDataModel(id: Int, value: Any?) {
                updatedModel = id
            }
        }
        // The wrapper is registered before the gauge is used, so the app's lookup of its adapter
        // wrapper finds this recorder.
        Services.registerProvider("gaugeApp", Services.SERVICE_RHMI_ADAPTER_WRAPPER) { wrapper }
        val app = object : CarApplication("gaugeApp", null, null) {}
        val gauge = CarToolbarGauge.Builder().toolTipModel(7).build()
        gauge.setParent(object : CarActivity() {
            override fun getStateId() = 0
            override fun getCarApplication() = app
        })

        gauge.setTooltipText("Range 120 km")

        assertEquals(7, updatedModel)
    }
}
