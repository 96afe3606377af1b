/*
 * Checks that building a ChannelDataSaver before its storage path is set throws
 * IllegalArgumentException and leaves an existing file at the given path with its content
 * unchanged.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import app.support.NoOpLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File

class ChannelDataSaverTest {

    @Test
    fun aSaverBuiltBeforeTheStoragePathIsSetLeavesTheFileItNamesAlone() {
        val existing = File.createTempFile("channel", ".bin").apply { writeText("kept"); deleteOnExit() }

        assertThrows(IllegalArgumentException::class.java) { ChannelDataSaver(NoOpLogger(), existing.absolutePath) }
        assertEquals("kept", existing.readText())
    }
}
