/*
 * Defines the Kotlin side of a Pigeon channel through which Dart reports user actions. It holds
 * the message types, a codec that rebuilds them from lists, and the host interface whose methods
 * Dart calls. Each message type flattens itself to a list in toList, and the matching codec lambda
 * reads the same positions back, so the two must change together. ActionApi.setUp registers one
 * handler per method name; each handler reads its arguments by position, casts them and calls the
 * api method of the same name.
 */
package com.dynatrace.android.agent

import io.flutter.plugin.common.BinaryMessenger

/**
 * Pigeon messages for the user actions that Dart opens, fills and closes.
 */
object ActionPigeon {
    /**
     * parentId is decoded without !! and stays nullable. The other Long fields are forced with !!,
     * which throws if decoding gives null.
     */
    data class ActionInfo(val id: Long, val name: String, val parentId: Long?, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(id, name, parentId, sdkVersion)
    }

    data class ActionLongValue(val actionId: Long, val key: String, val value: Long, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(actionId, key, value, sdkVersion)
    }

    data class ActionNumberValue(val actionId: Long, val key: String, val value: Double, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(actionId, key, value, sdkVersion)
    }

    data class ActionObjectValue(val actionId: Long, val key: String, val value: String, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(actionId, key, value, sdkVersion)
    }

    data class ActionErrorInfo(val errorName: String, val errorCode: Long?, val sdkVersion: Long) : PigeonData {
        override fun toList(): List<Any?> = listOf(errorName, errorCode, sdkVersion)
    }

    /**
     * Each lambda receives the list that toList produced and must read the same indexes. For
     * example, ActionInfo(7, "tap", null, 3) goes out as [7, "tap", null, 3] and comes back from
     * l[0] to l[3].
     */
    val codec = PigeonCodec(
        ActionInfo::class.java to { l -> ActionInfo(long(l[0])!!, l[1] as String, long(l[2]), long(l[3])!!) },
        ActionLongValue::class.java to { l -> ActionLongValue(long(l[0])!!, l[1] as String, long(l[2])!!, long(l[3])!!) },
        ActionNumberValue::class.java to { l -> ActionNumberValue(long(l[0])!!, l[1] as String, (l[2] as Number).toDouble(), long(l[3])!!) },
        ActionObjectValue::class.java to { l -> ActionObjectValue(long(l[0])!!, l[1] as String, l[2] as String, long(l[3])!!) },
        ActionErrorInfo::class.java to { l -> ActionErrorInfo(l[0] as String, long(l[1]), long(l[2])!!) },
    )

    interface ActionApi {
        fun onAddOrUpdateAction(action: ActionInfo)

        fun onReportLongValue(action: ActionLongValue)

        fun onReportDoubleValue(action: ActionNumberValue)

        fun onReportValue(action: ActionObjectValue)

        fun onReportError(entryId: Long, errorAction: ActionErrorInfo)

        fun onSetActionName(entryId: Long, actionName: String, sdkVersion: Long)

        // Unlike the other methods that take an entryId, sdkVersion comes first here and is a
        // nullable String rather than a Long, and setUp reads the arguments in that order.
        fun onGetActionName(sdkVersion: String?, entryId: Long): String

        fun onGetCurrentActionName(sdkVersion: String?): String

        fun onCancelAction(entryId: Long)

        fun onRemoveAction(entryId: Long)

        fun onFlush(sdkVersion: Long)

        companion object {
            // The map keys must equal the method names that Dart calls, and each handler's list
            // holds the arguments in the order Dart sent them.
            fun setUp(messenger: BinaryMessenger, api: ActionApi?) = setUpHostApi(
                messenger, "ActionApi", codec, api,
                mapOf(
                    "onAddOrUpdateAction" to { a -> api!!.onAddOrUpdateAction(a[0] as ActionInfo) },
                    "onReportLongValue" to { a -> api!!.onReportLongValue(a[0] as ActionLongValue) },
                    "onReportDoubleValue" to { a -> api!!.onReportDoubleValue(a[0] as ActionNumberValue) },
                    "onReportValue" to { a -> api!!.onReportValue(a[0] as ActionObjectValue) },
                    "onReportError" to { a -> api!!.onReportError(long(a[0])!!, a[1] as ActionErrorInfo) },
                    "onSetActionName" to { a -> api!!.onSetActionName(long(a[0])!!, a[1] as String, long(a[2])!!) },
                    "onGetActionName" to { a -> api!!.onGetActionName(a[0] as String?, long(a[1])!!) },
                    "onGetCurrentActionName" to { a -> api!!.onGetCurrentActionName(a[0] as String?) },
                    "onCancelAction" to { a -> api!!.onCancelAction(long(a[0])!!) },
                    "onRemoveAction" to { a -> api!!.onRemoveAction(long(a[0])!!) },
                    "onFlush" to { a -> api!!.onFlush(long(a[0])!!) },
                ),
            )
        }
    }
}
