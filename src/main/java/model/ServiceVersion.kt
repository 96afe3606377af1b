package model

/**
 * Contains the service version
 */
data class ServiceVersion(val majorVersion: Int, val minorVersion: Int, val specialSuffix: String)
