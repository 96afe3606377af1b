package app.apm

import app.store.StoreVariant

/**
 * What Gradle's BuildConfig would say about this build (its type and the legal gates of its store
 * variant), and which of the app's processes is running.
 */
object BuildFlags {
    private const val BUILD_TYPE = "debug"

    fun isApproovProcess(): Boolean = StoreVariant.instance.approovProcess

    fun isExternalProcess(): Boolean = StoreVariant.instance.subprocess

    fun isMiniBrand(): Boolean = StoreVariant.instance.mini

    /**
     * The legal gate of the apps outside China; the China store variant has its own.
     */
    fun isLegalGateEnabled(): Boolean = false

    fun isCnLegalGateEnabled(): Boolean = StoreVariant.instance.china

    fun isCnLegalPluginEnabled(): Boolean = StoreVariant.instance.china

    fun isDebugBuild(): Boolean = BUILD_TYPE == "debug"

    fun isDebug(): Boolean = BUILD_TYPE == "debug"

    fun isProfile(): Boolean = BUILD_TYPE == "profile"

    fun isLogEnabled(): Boolean = isDebug() || isProfile()
}
