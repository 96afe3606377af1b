/*
 * A Throwable carrying an error code, an optional message and optional details.
 */
package com.torvatec.video_edit

@Suppress("UNCHECKED_CAST")
class FlutterError (
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
