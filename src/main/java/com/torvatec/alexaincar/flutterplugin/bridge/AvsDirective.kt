/*
 * AvsDirective holds one directive as plain strings for passing over a list-based channel. toList
 * and fromList share a fixed positional layout: provider, name, dialogRequestId, behavior,
 * properties, metadata. Nested objects travel as nested lists or null.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsDirective(
    val provider: String,
    val name: String,
    val dialogRequestId: String,
    val behavior: String,
    val audioItemProperties: AvsAudioItemProperties? = null,
    val audioItemMetadata: AvsAudioItemMetadata? = null
) {
    /**
     * The order must match the indexes in fromList, or a round trip swaps fields.
     */
    fun toList(): List<Any?> {
        return listOf<Any?>(
            provider,
            name,
            dialogRequestId,
            behavior,
            audioItemProperties?.toList(),
            audioItemMetadata?.toList()
        )
    }

    companion object {
        /**
         * Unchecked casts throw if a slot holds the wrong type, and a list shorter than six throws
         * on index. Null at index 4 or 5 gives a null nested object.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): AvsDirective {
            val provider = list[0] as String
            val name = list[1] as String
            val dialogRequestId = list[2] as String
            val behavior = list[3] as String
            val audioItemProperties =
                (list[4] as List<Any>?)?.let { AvsAudioItemProperties.fromList(it) }
            val audioItemMetadata =
                (list[5] as List<Any>?)?.let { AvsAudioItemMetadata.fromList(it) }

            return AvsDirective(
                provider,
                name,
                dialogRequestId,
                behavior,
                audioItemProperties,
                audioItemMetadata
            )
        }
    }
}
