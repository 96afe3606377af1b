/*
 * Wraps the AvsAudioPlayerDirective list read from the JSON key directives; it is empty when built
 * without arguments.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective

data class AudioPlayerDirectiveContainer(
    @SerializedName("directives")
    val directives: List<AvsAudioPlayerDirective> = emptyList()
)
