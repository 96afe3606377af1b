/*
 * Answers Dart's version query: VersionInfoApi.setUp registers getVersionInfo via setUpHostApi,
 * and its VersionInfo result is written by codec as type 129 followed by [version], which Dart
 * receives inside the one-element reply list.
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the version of the native side of the plugin.
 */
object FlutterVersionInfoPigeon {
    data class VersionInfo(val version: String?) : PigeonData {
        override fun toList(): List<Any?> = listOf(version)

        /**
         * version stays nullable on both sides, so build() without setVersion sends [null] as the
         * field list.
         */
        class Builder {
            private var version: String? = null

            fun setVersion(value: String) = apply { version = value }

            fun build() = VersionInfo(version)
        }
    }

    val codec = PigeonCodec(VersionInfo::class.java to { l -> VersionInfo(l[0] as String?) })

    interface VersionInfoApi {
        fun getVersionInfo(): VersionInfo

        companion object {
            fun setUp(messenger: BinaryMessenger, api: VersionInfoApi?) = setUpHostApi(
                messenger, "VersionInfoApi", codec, api,
                mapOf("getVersionInfo" to { _ -> api!!.getVersionInfo() }),
            )
        }
    }
}
