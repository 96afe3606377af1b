/*
 * Holds one audio player directive mapped by Gson to the JSON keys in its SerializedName
 * annotations. Kotlin callers may pass only name and get AMAZON as provider, false for
 * executesPreparedDirective and null elsewhere.
 */
package de.torvatec.connected.lib.alexa_in_car.directives

import com.google.gson.annotations.SerializedName
import de.torvatec.connected.lib.apis.avs.models.AudioItem
import de.torvatec.connected.lib.apis.avs.models.AudioMetadata

/**
 * directivePayloadId and executesPreparedDirective carry no SerializedName, so Gson uses their
 * property names as keys.
 */
data class AvsAudioPlayerDirective(
    @SerializedName("directiveName")
    val name: DirectiveName?,

    @SerializedName("directiveBehavior")
    val behavior: DirectiveBehavior? = null,

    @SerializedName("provider")
    val provider: String = "AMAZON",

    @SerializedName("dialogRequestId")
    val dialogRequestId: String? = null,

    @SerializedName("audioItem")
    val audioItem: AudioItem? = null,

    @SerializedName("audioMetadata")
    val audioMetadata: AudioMetadata? = null,

    override val directivePayloadId: DirectivePayloadId? = null,

    val executesPreparedDirective: Boolean = false
) : AvsDirective
