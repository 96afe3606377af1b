/*
 * Times Dart's web requests on the host: WebRequestApi.setUp registers beginRequest, with
 * arguments [requestTag, url, hasLocalParent], and endRequest, with one WebRequestResponseInfo
 * that codec decodes as type 129. Both answer [null] on success.
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the web requests that Dart times.
 */
object WebRequestPigeon {
    data class WebRequestResponseInfo(
        val requestTag: String,
        val url: String,
        val responseCode: Long,
        val responseMessage: String?,
        val requestSize: Long?,
        val responseSize: Long?,
    ) : PigeonData {
        override fun toList(): List<Any?> = listOf(requestTag, url, responseCode, responseMessage, requestSize, responseSize)
    }

    /**
     * responseCode must be present (long(...)!!), while requestSize and responseSize may arrive
     * null and stay null; each may come from Dart as an Int or a Long and is widened to Long.
     */
    val codec = PigeonCodec(
        WebRequestResponseInfo::class.java to { l ->
            WebRequestResponseInfo(l[0] as String, l[1] as String, long(l[2])!!, l[3] as String?, long(l[4]), long(l[5]))
        },
    )

    interface WebRequestApi {
        fun beginRequest(requestTag: String, url: String, hasLocalParent: Boolean)

        fun endRequest(event: WebRequestResponseInfo)

        companion object {
            fun setUp(messenger: BinaryMessenger, api: WebRequestApi?) = setUpHostApi(
                messenger, "WebRequestApi", codec, api,
                mapOf(
                    "beginRequest" to { a -> api!!.beginRequest(a[0] as String, a[1] as String, a[2] as Boolean) },
                    "endRequest" to { a -> api!!.endRequest(a[0] as WebRequestResponseInfo) },
                ),
            )
        }
    }
}
