package de.torvatec.connected.lib.apis.avs.annotations

/**
 * An AVS API method whose empty response body stands for an empty object.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TreatNullAsEmptyObjectResponse
