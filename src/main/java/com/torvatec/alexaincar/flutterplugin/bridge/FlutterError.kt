package com.torvatec.alexaincar.flutterplugin.bridge

/**
 * Error carrying a code, a message and details for the Flutter side.
 */
class FlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
