package renderer.config

/**
 * What the 3D car view shows: open doors and trunk, folded mirrors and failed cameras, as read
 * from the renderer after a scene has loaded.
 */
data class DisplayState(
    val isLeftFrontDoorOpen: Boolean,
    val isLeftRearDoorOpen: Boolean,
    val isRightFrontDoorOpen: Boolean,
    val isRightRearDoorOpen: Boolean,
    val isTrunkOpen: Boolean,
    val isExteriorMirrorClosed: Boolean,
    val isFrontCameraFail: Boolean,
    val isRearCameraFail: Boolean,
    val isRightCameraFail: Boolean,
    val isLeftCameraFail: Boolean,
) {
    /** The ten flags for Flutter, in constructor order. */
    fun toMessage(): List<Boolean> = listOf(
        isLeftFrontDoorOpen,
        isLeftRearDoorOpen,
        isRightFrontDoorOpen,
        isRightRearDoorOpen,
        isTrunkOpen,
        isExteriorMirrorClosed,
        isFrontCameraFail,
        isRearCameraFail,
        isRightCameraFail,
        isLeftCameraFail,
    )
}
