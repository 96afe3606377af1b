/*
 * Robolectric tests of startup logging. The first checks the process name and that the boot log
 * under the app's external data folder holds MainApplication's finished onCreate line. The second
 * calls ApmLauncher.startApm and compares what is logged under the CnApmPlugin tag.
 */
package app.apm

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ApmLauncherTest {
    @Test
    fun theStartIsWrittenToTheBootLogOfTheProcess() {
        // The log file is fixed when it is first written: in the first test's application of this JVM.
        assertEquals("com.fenmetix", Application.getProcessName())
        assertTrue(BootLogger.logFile.path.endsWith("/Android/data/com.fenmetix/nativeBoot/com-fenmetix.txt"))
        assertTrue(BootLogger.logFile.readText().contains("[MainApplication] - onCreate: finished in main process"))
    }

    @Test
    fun startingTheApmReachesTheCnApmPluginWithTheManifestSettings() {
        ApmLauncher.startApm()
        val logs = ShadowLog.getLogsForTag("[CnApmPlugin]").map { it.msg }
        // The list must equal exactly one message, so any extra line under that tag fails the
        // test.
        assertEquals(listOf("startApmAndroid called, appId: 0, appToken: null, debugMode: true, appChannel: local"), logs)
    }
}
