/*
 * Checks RendererConfig.create against a temporary ego-car model folder. The calibration mask path
 * falls back to the folder's calibrationMasks/right subfolder, and an empty execution path falls
 * back to the given default. A missing argument or model file raises Remote3dException, whose
 * message names what is missing.
 */
package renderer.config

import com.torvatec.remote_3d_view.exceptions.Remote3dException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class RendererConfigTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builds the four arguments that create requires for the given model folder and appends any
     * extra pairs; a later pair with the same key replaces the base entry, as in the modelFileName
     * override below.
     */
    private fun args(model: File, vararg more: Pair<String, Any>) = mapOf<String, Any>(
        "isLeftSteering" to false, "egoCarModelName" to "G60", "egoCarModelPath" to model.path,
        "modelFileName" to "car.ramses") + more

    /**
     * Lays out the files the tests rely on: the settings XML, carModel/car.ramses and an empty
     * calibrationMasks/right folder.
     */
    private fun model(): File = folder.newFolder("ego").also {
        File(it, "EgoCarSettings.xml").writeText("<settings/>")
        File(it, "carModel").mkdirs()
        File(it, "carModel/car.ramses").writeText("")
        File(it, "calibrationMasks/right").mkdirs()
    }

    @Test
    fun masksFallBackToTheDefaultFolderAndAnEmptyExecutionPathToTheDefault() {
        val model = model()
        val empty = folder.newFolder("empty")
        // No masksG60 folder exists under calibrationMasks, and the execution path names an empty
        // folder, so both values below are the fallbacks.
        val config = RendererConfig.create("/default", args(model, "calibrationMaskName" to "masksG60", "executionPath" to empty.path))

        assertEquals("${model.path}/calibrationMasks/right", config.getCalibrationMaskPath())
        assertEquals("/default", config.getExecutionPath())
    }

    @Test
    fun missingArgumentsAndFilesAreRefused() {
        val model = model()
        assertEquals("expecting argument: egoCarModelName",
            assertThrows(Remote3dException::class.java) { RendererConfig.create("/d", args(model) - "egoCarModelName") }.message)
        assertEquals("File/Directory does not exist: ${model.path}/carModel/other.ramses",
            assertThrows(Remote3dException::class.java) {
                RendererConfig.create("/d", args(model, "modelFileName" to "other.ramses"))
            }.message)
    }
}
