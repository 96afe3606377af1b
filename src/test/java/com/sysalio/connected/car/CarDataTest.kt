package com.sysalio.connected.car

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CarDataTest {

    /** A change that arrives under a type's key is resolved back to that type. */
    @Test
    fun eachElectricRangeKeyResolvesToItsOwnType() {
        assertEquals(CarData.Driving.DISPLAY_RANGE_ELECTRIC_VEHICLE, CarData.toType("driving.displayRangeElectricVehicle"))
        assertEquals(CarData.Driving.RANGE_ELECTRIC_VEHICLE, CarData.toType(CarData.toName(CarData.Driving.RANGE_ELECTRIC_VEHICLE)))
    }
}
