package com.torvatec.remote_3d_view.model

/**
 * The car's steering side. The 3D data keeps the files that differ between left- and right-hand
 * drive (the camera calibration masks) in a subfolder per side.
 */
enum class Remote3dSteering(private val folder: String) {
    LEFT("left"),
    RIGHT("right");

    /** "<path>/left" or "<path>/right". */
    fun addSteeringToPath(path: String): String = "$path/$folder"
}
