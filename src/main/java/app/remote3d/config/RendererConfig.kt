/*
 * Builds a renderer configuration from a call-argument map and checks on disk that the model files
 * it points to exist. create reads each argument through getArgument and falls back to the
 * caller's default execution path when the supplied one is unusable. It then constructs the config
 * and checks, in order, the model folder, the settings file, the car model folder, the model file
 * and the calibration mask folder. Any failure, whether a missing argument, a wrong type or an
 * absent file, leaves create as a Remote3dException that carries only the original message.
 */
package app.remote3d.config

import com.torvatec.remote_3d_view.exceptions.Remote3dException
import com.torvatec.remote_3d_view.model.Remote3dSteering
import java.io.File

/**
 * Configuration class for Remote3D renderer
 */
data class RendererConfig(
    val egoModel: String,
    val steering: Remote3dSteering,
    val executionPath: String,
    val egoModelPath: String,
    val calibrationMaskName: String,
    val modelFileName: String
) {
    /**
     * Resolves the calibration mask path based on steering direction,
     * falling back to the default calibrationMasks folder
     */
    fun resolveCalibrationMaskPath(): String {
        // If the steering-adjusted named mask folder is absent, the steering-adjusted default
        // calibrationMasks folder is returned without its own existence check; create checks
        // whichever path is chosen.
        val path = steering.addSteeringToPath("$egoModelPath/$calibrationMaskName")
        return if (File(path).exists()) {
            path
        } else {
            steering.addSteeringToPath("$egoModelPath/calibrationMasks")
        }
    }

    /**
     * Gets the car model path
     */
    fun carModelPath(): String {
        return "$egoModelPath/carModel"
    }

    /**
     * Factory for creating RendererConfig instances from an argument map
     */
    companion object Factory {
        /**
         * Creates a RendererConfig from the provided arguments
         */
        fun create(
            defaultExecutionPath: String,
            callArguments: Map<String, Any?>?
        ): RendererConfig {
            try {
                // A value of the wrong type throws ClassCastException here, which the catch below
                // turns into a Remote3dException.
                val isLeftSteering = getArgument("isLeftSteering", callArguments) as Boolean
                val egoCarModelName = getArgument("egoCarModelName", callArguments) as String
                val egoCarModelPath = getArgument("egoCarModelPath", callArguments) as String
                val executionPath = resolveExecutionPath(defaultExecutionPath, callArguments)
                val calibrationMaskName =
                    getArgument("calibrationMaskName", callArguments, "calibrationMasks") as String
                val steering = if (isLeftSteering) Remote3dSteering.LEFT else Remote3dSteering.RIGHT
                val modelFileName = getArgument("modelFileName", callArguments) as String

                val config = RendererConfig(
                    egoModel = egoCarModelName,
                    steering = steering,
                    executionPath = executionPath,
                    egoModelPath = egoCarModelPath,
                    calibrationMaskName = calibrationMaskName,
                    modelFileName = modelFileName
                )

                // Validate required files/directories exist
                Factory.checkFileExists(egoCarModelPath)
                Factory.checkFileExists("$egoCarModelPath/EgoCarSettings.xml")
                Factory.checkFileExists(config.carModelPath())
                Factory.checkFileExists("$egoCarModelPath/carModel/$modelFileName")
                Factory.checkFileExists(config.resolveCalibrationMaskPath())

                return config
            } catch (e: Exception) {
                throw Remote3dException(e.message)
            }
        }

        private fun resolveExecutionPath(
            defaultPath: String,
            callArguments: Map<String, Any?>?
        ): String {
            // A missing, non-string, nonexistent, non-directory or empty executionPath falls back
            // to defaultPath without an error.
            return try {
                val executionPath = getArgument("executionPath", callArguments) as String
                Factory.checkFileExists(executionPath)
                Factory.checkDirectoryNotEmpty(executionPath)
                executionPath
            } catch (e: Exception) {
                defaultPath
            }
        }

        private fun checkDirectoryNotEmpty(path: String?) {
            path ?: throw Remote3dException("Path is null")
            val dir = File(path)
            if (!dir.isDirectory) {
                throw Remote3dException("Path is not a directory: $path")
            }
            // A directory with at least one entry, whether file or subfolder, passes.
            if (dir.listFiles().isEmpty()) {
                throw Remote3dException("Directory is empty: $path")
            }
        }

        /**
         * A null value counts as missing. For example, with a null map and the default
         * "calibrationMasks", the default is returned; with no default, it throws.
         */
        fun getArgument(
            argumentName: String,
            callArguments: Map<String, Any?>?,
            defaultValue: Any? = null
        ): Any? {
            val argument = callArguments?.get(argumentName)
            if (argument != null) {
                return argument
            }
            if (defaultValue != null) {
                return defaultValue
            }
            throw Remote3dException("expecting argument: $argumentName")
        }

        /**
         * Passes for both files and directories, since only existence is tested.
         */
        fun checkFileExists(path: String?) {
            path ?: throw Remote3dException("Path is null")
            if (!File(path).exists()) {
                throw Remote3dException("File/Directory does not exist: $path")
            }
        }
    }
}
