/*
 * Holds and validates the file locations a renderer needs for an ego car model. The factory create
 * reads typed values from an argument map and picks an execution path that falls back to a
 * default. It then builds the config and checks that the model directory, settings file, car model
 * folder, model file and calibration mask path exist. Any failure is turned into
 * Remote3dException. The instance getters derive subpaths from egoModelPath, and create uses the
 * same getters, so its checks match the paths callers later receive.
 */
package renderer.config

import com.torvatec.remote_3d_view.exceptions.Remote3dException
import com.torvatec.remote_3d_view.model.Remote3dSteering
import java.io.File

data class RendererConfig(
    private val egoModel: String,
    private val steering: Remote3dSteering,
    private val executionPath: String,
    private val egoModelPath: String,
    private val calibrationMaskName: String,
    private val modelFileName: String
) {
    fun getEgoModelPath(): String {
        return egoModelPath
    }
    fun getExecutionPath(): String {
        return executionPath
    }
    /**
     * Prefers the steering-adjusted path of the configured mask name. When that path is not on
     * disk, it falls back to the steering-adjusted default calibrationMasks folder. Example:
     * egoModelPath /m with name masksA tries addSteeringToPath("/m/masksA") first.
     */
    fun getCalibrationMaskPath(): String {
        val correctSteering = steering.addSteeringToPath("$egoModelPath/$calibrationMaskName")
        return if(File(correctSteering).exists()){
            correctSteering
        }else{
            steering.addSteeringToPath("$egoModelPath/calibrationMasks")
        }
    }
    fun getCarModelPath(): String {
        return "$egoModelPath/carModel"
    }
    fun getModelFileName(): String {
        return modelFileName
    }


    companion object RendererConfigFactory {
        /**
         * Returns the map value if present, otherwise the default, otherwise throws; a null map
         * behaves like a missing key. Example: a missing calibrationMaskName yields
         * "calibrationMasks".
         */
        @Throws(Remote3dException::class)
        private fun require(key: String, inputMap: Map<String, Any>?, default: Any? = null): Any {
            return inputMap?.get(key) ?: default ?: throw Remote3dException("expecting argument: $key")
        }

        /**
         * Any failure yields defaultPath, whether the key is missing, not a String, absent on
         * disk, not a directory or empty. defaultPath itself is not checked.
         */
        private fun resolveExecutionPath(defaultPath: String, inputMap: Map<String, Any>?): String {
            return try {
                val executionPath = require("executionPath", inputMap) as String
                checkExists(executionPath)
                checkDirectoryNotEmpty(executionPath)
                executionPath
            } catch (ex: Exception) {
                defaultPath
            }
        }

        /**
         * Every exception is rethrown as Remote3dException carrying only the original message,
         * including a ClassCastException from a value of the wrong type.
         */
        @Throws(Remote3dException::class)
        fun create(defaultExecutionPath: String, inputMap: Map<String, Any>?): RendererConfig {
            return try {
                val isLeftSteering = require("isLeftSteering", inputMap) as Boolean
                val egoModel = require("egoCarModelName", inputMap) as String
                val egoModelPath = require("egoCarModelPath", inputMap) as String
                val executionPath = resolveExecutionPath(defaultExecutionPath, inputMap)
                val calibrationMaskName = require("calibrationMaskName", inputMap, "calibrationMasks") as String
                val modelName = require("modelFileName", inputMap) as String

                val config = RendererConfig(
                    egoModel = egoModel,
                    steering = if (isLeftSteering) Remote3dSteering.LEFT else Remote3dSteering.RIGHT,
                    executionPath = executionPath,
                    egoModelPath = egoModelPath,
                    calibrationMaskName = calibrationMaskName,
                    modelFileName = modelName
                )
                // The checks run after construction so the car model and calibration mask paths
                // come from the same getters callers use; the first missing path stops creation.
                with(RendererConfigFactory){
                    checkExists(egoModelPath)
                    checkExists("$egoModelPath/EgoCarSettings.xml")
                    checkExists(config.getCarModelPath())
                    checkExists("$egoModelPath/carModel/$modelName")
                    checkExists(config.getCalibrationMaskPath())
                }
                config
            } catch (ex:Exception) {
                throw Remote3dException(ex.message)
            }
        }

        /**
         * Checks in order for null, then not a directory, then no entries, so a regular file fails
         * as not a directory.
         */
        @Throws(Remote3dException::class)
        fun checkDirectoryNotEmpty(path: String?) {
            if (path == null) {
                throw(Remote3dException("Path is null"))
            }
            // if path is not a directory, throw error
            val dir = File(path)
            if (!dir.isDirectory) {
                throw(Remote3dException("Path is not a directory: $path"))
            }
            // if directory is empty, throw error
            val dirList: Array<File> = dir.listFiles()

            if (dirList.isEmpty()) {
                throw(Remote3dException("Directory is empty: $path"))
            }
        }

        /**
         * Accepts both files and directories; only a null or nonexistent path throws.
         */
        @Throws(Remote3dException::class)
        fun checkExists(path: String?) {
            if (path == null) {
                throw(Remote3dException("Path is null"))
            }
            if (!File(path).exists()) {
                throw(Remote3dException("File/Directory does not exist: $path"))
            }
        }
    }
}
