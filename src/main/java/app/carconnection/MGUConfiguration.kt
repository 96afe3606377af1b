/*
 * Holds the MGU certificate asset and name, a JWT flag and optional debug settings.
 */
package app.carconnection

data class MGUConfiguration(
    val certificateAssetFile: String,
    val certificateName: String,
    val enforceJwt: Boolean,
    val virtualHeadUnitConfig: DebugConfig?
)
