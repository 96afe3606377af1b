package model

/**
 * Contains extension information
 */
data class ExtensionInfo(val name: String, val type: String, val version: ServiceVersion, val urls: List<String?>)
