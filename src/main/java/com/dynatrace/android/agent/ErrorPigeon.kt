/*
 * Receives Dart's crash and error reports: ErrorApi.setUp installs three channels via
 * setUpHostApi, and codec decodes the argument of each as type 129 CrashInfo, 130
 * ErrorInActionInfo or 131 ErrorInfo, following the order of the PigeonCodec arguments. Every
 * method returns Unit, so a successful call is answered with [null].
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the errors and crashes that Dart reports.
 */
object ErrorPigeon {
    data class CrashInfo(
        val errorName: String,
        val reason: String?,
        val stacktrace: String?,
        val javaPlatform: Boolean,
        val sdkVersion: Long,
    ) : PigeonData {
        override fun toList(): List<Any?> = listOf(errorName, reason, stacktrace, javaPlatform, sdkVersion)
    }

    data class ErrorInActionInfo(val errorName: String, val errorCode: Long, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(errorName, errorCode, sdkVersion)
    }

    data class ErrorInfo(
        val errorName: String,
        val errorValue: String?,
        val reason: String?,
        val stacktrace: String?,
        val javaPlatform: Boolean,
        val sdkVersion: Long,
    ) : PigeonData {
        override fun toList(): List<Any?> = listOf(errorName, errorValue, reason, stacktrace, javaPlatform, sdkVersion)
    }

    /**
     * Each lambda reads fields by position in the same order toList writes them, so reordering a
     * constructor or a toList breaks the other side. long(...)!! accepts an Int or a Long from
     * Dart but throws when a required number arrives null.
     */
    val codec = PigeonCodec(
        CrashInfo::class.java to { l -> CrashInfo(l[0] as String, l[1] as String?, l[2] as String?, l[3] as Boolean, long(l[4])!!) },
        ErrorInActionInfo::class.java to { l -> ErrorInActionInfo(l[0] as String, long(l[1])!!, long(l[2])!!) },
        ErrorInfo::class.java to { l ->
            ErrorInfo(l[0] as String, l[1] as String?, l[2] as String?, l[3] as String?, l[4] as Boolean, long(l[5])!!)
        },
    )

    interface ErrorApi {
        fun reportCrash(crash: CrashInfo)

        fun reportErrorInAction(errorInAction: ErrorInActionInfo)

        fun reportError(error: ErrorInfo)

        companion object {
            // The api!! calls run only once setUpHostApi has installed handlers, which it does
            // only for a non-null api.
            fun setUp(messenger: BinaryMessenger, api: ErrorApi?) = setUpHostApi(
                messenger, "ErrorApi", codec, api,
                mapOf(
                    "reportCrash" to { a -> api!!.reportCrash(a[0] as CrashInfo) },
                    "reportErrorInAction" to { a -> api!!.reportErrorInAction(a[0] as ErrorInActionInfo) },
                    "reportError" to { a -> api!!.reportError(a[0] as ErrorInfo) },
                ),
            )
        }
    }
}
