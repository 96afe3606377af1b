package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the JSON events of the third-generation (Grail) agent API.
 */
object ThirdGenPigeon {
    val codec = PigeonCodec()

    interface ThirdGenApi {
        fun reportJson(json: String)

        companion object {
            fun setUp(messenger: BinaryMessenger, api: ThirdGenApi?) = setUpHostApi(
                messenger, "ThirdGenApi", codec, api,
                mapOf("reportJson" to { a -> api!!.reportJson(a[0] as String) }),
            )
        }
    }
}
