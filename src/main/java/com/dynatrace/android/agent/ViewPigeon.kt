/*
 * Reports the view Dart shows: ViewApi.setUp registers startView, which takes the view name
 * string, and resetView, which takes no argument, via setUpHostApi. codec declares no data
 * classes, so only standard values travel.
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the view (screen) that Dart shows.
 */
object ViewPigeon {
    val codec = PigeonCodec()

    interface ViewApi {
        fun startView(viewName: String)

        fun resetView()

        companion object {
            fun setUp(messenger: BinaryMessenger, api: ViewApi?) = setUpHostApi(
                messenger, "ViewApi", codec, api,
                mapOf(
                    "startView" to { a -> api!!.startView(a[0] as String) },
                    "resetView" to { _ -> api!!.resetView() },
                ),
            )
        }
    }
}
