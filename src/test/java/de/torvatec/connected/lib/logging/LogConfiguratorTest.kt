/*
 * Checks that after setupLogging, lines from the Alexa logger reach a log file under the app's
 * external files directory.
 */
package de.torvatec.connected.lib.logging

import android.app.Application
import de.torvatec.connected.lib.setup.AlexaSetup
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogConfiguratorTest {
    @Test
    fun alexaLogLinesGoToTheAppsLogFile() {
        val context: Application = RuntimeEnvironment.getApplication()
        AlexaSetup.setupLogging(context)

        Loggers.alexaLogger.info("streaming started")

        val logFile = File(context.getExternalFilesDir(null), "connected_app/${context.packageName}/AlexaInCar/log.txt")
        assertTrue(logFile.readText().contains("streaming started"))
        // Resets the logger configuration that setupLogging made, before the next test runs.
        LogConfigurator.resetLogger()
    }
}
