package de.torvatec.connected.lib.apis.avs.annotations

/**
 * Timeout of the whole call of an AVS API method.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CallTimeout(val seconds: Long)
