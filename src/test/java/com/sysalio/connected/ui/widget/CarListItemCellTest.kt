package com.sysalio.connected.ui.widget

import de.torvatec.idrive.BMWRemoting
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import java.io.ByteArrayInputStream

/** A cell of a list row, as the row is converted for the head unit. */
class CarListItemCellTest {
    @Test
    fun anImageStreamCellGivesItsImageAgainAfterItsMemoryIsFreed() {
        val cell = CarListItemCell(ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        assertArrayEquals(byteArrayOf(1, 2, 3), (cell.toRhmiObject() as BMWRemoting.RHMIResourceData).data)

        cell.freeMemory()

        assertArrayEquals(byteArrayOf(1, 2, 3), (cell.toRhmiObject() as BMWRemoting.RHMIResourceData).data)
    }
}
