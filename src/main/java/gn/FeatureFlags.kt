package gn

/**
 * Features switched on or off for this build.
 */
object FeatureFlags {
    /**
     * Turns on the CN APM (ApmLauncher forwards the app's start and activity callbacks to it).
     */
    const val apmEnabled: Boolean = true
}
