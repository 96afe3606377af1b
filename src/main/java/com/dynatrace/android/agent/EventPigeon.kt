/*
 * Receives Dart's custom events: EventApi.setUp wires reportEvent and reportEventCompletion
 * through setUpHostApi, and codec decodes EventInfo as type 129 and EventCompletion as 130, each
 * from its field list in toList order. Both methods return Unit, so a successful call is answered
 * with [null].
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the custom events that Dart reports.
 */
object EventPigeon {
    data class EventInfo(val name: String, val attributes: Map<String?, Any?>, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(name, attributes, sdkVersion)
    }

    data class EventCompletion(val name: String, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(name, sdkVersion)
    }

    /**
     * The attributes map arrives from the standard codec untyped, so the cast to Map<String?,
     * Any?> is unchecked and its entries are not checked here.
     */
    val codec = PigeonCodec(
        @Suppress("UNCHECKED_CAST")
        (EventInfo::class.java to { l -> EventInfo(l[0] as String, l[1] as Map<String?, Any?>, long(l[2])!!) }),
        EventCompletion::class.java to { l -> EventCompletion(l[0] as String, long(l[1])!!) },
    )

    interface EventApi {
        fun reportEvent(event: EventInfo)

        fun reportEventCompletion(event: EventCompletion)

        companion object {
            fun setUp(messenger: BinaryMessenger, api: EventApi?) = setUpHostApi(
                messenger, "EventApi", codec, api,
                mapOf(
                    "reportEvent" to { a -> api!!.reportEvent(a[0] as EventInfo) },
                    "reportEventCompletion" to { a -> api!!.reportEventCompletion(a[0] as EventCompletion) },
                ),
            )
        }
    }
}
