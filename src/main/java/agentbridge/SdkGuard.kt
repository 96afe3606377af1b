package agentbridge

/**
 * Calls from the Dart side name the version of its API; the bridge serves versions from
 * [MIN_SDK_VERSION] on.
 */
object SdkGuard {
    const val MIN_SDK_VERSION = 1L

    fun isSupported(sdkVersion: Long): Boolean = sdkVersion >= MIN_SDK_VERSION
}
