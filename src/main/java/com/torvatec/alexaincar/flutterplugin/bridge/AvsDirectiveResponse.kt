/*
 * AvsDirectiveResponse travels as a two-element list holding an optional result at index 0 and an
 * optional error at index 1. Both may be null, and nothing here stops both from being set.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsDirectiveResponse(
    val avsDirectiveResult: AvsDirectiveResult? = null,
    val avsError: AvsError? = null
) {
    fun toList(): List<Any?> {
        return listOf<Any?>(
            avsDirectiveResult?.toList(),
            avsError?.toList()
        )
    }

    companion object {
        /**
         * A null element decodes to a null field, while a list shorter than two throws.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any>): AvsDirectiveResponse {
            val result = (list[0] as List<Any>?)?.let { AvsDirectiveResult.fromList(it) }
            val error = (list[1] as List<Any>?)?.let { AvsError.fromList(it) }
            return AvsDirectiveResponse(result, error)
        }
    }
}
