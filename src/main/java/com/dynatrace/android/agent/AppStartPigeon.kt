/*
 * Carries app start data between Dart and the host: AppStartApi.setUp registers one channel per
 * method through setUpHostApi, and codec writes AppStartInfo as type 129 followed by [startTime,
 * duration]. onAppStartJson takes the raw JSON string as its only argument and answers [null],
 * while onGetAppStartInfo answers [AppStartInfo].
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the app start measurements.
 */
object AppStartPigeon {
    data class AppStartInfo(val startTime: Long?, val duration: Long?) : PigeonData {
        override fun toList(): List<Any?> = listOf(startTime, duration)

        /**
         * Fields left unset stay null, so build() before any setter gives AppStartInfo(null,
         * null).
         */
        class Builder {
            private var startTime: Long? = null
            private var duration: Long? = null

            fun setStartTime(value: Long) = apply { startTime = value }

            fun setDuration(value: Long) = apply { duration = value }

            fun build() = AppStartInfo(startTime, duration)
        }
    }

    val codec = PigeonCodec(AppStartInfo::class.java to { l -> AppStartInfo(long(l[0]), long(l[1])) })

    interface AppStartApi {
        fun onAppStartJson(json: String)

        fun onGetAppStartInfo(): AppStartInfo

        companion object {
            fun setUp(messenger: BinaryMessenger, api: AppStartApi?) = setUpHostApi(
                messenger, "AppStartApi", codec, api,
                mapOf(
                    "onAppStartJson" to { a -> api!!.onAppStartJson(a[0] as String) },
                    "onGetAppStartInfo" to { _ -> api!!.onGetAppStartInfo() },
                ),
            )
        }
    }
}
