/*
 * Pairs each directive constant with its wire text, so Gson and toString both give the same
 * string, e.g. CLEAR_QUEUE becomes ClearQueue.
 */
package de.torvatec.connected.lib.alexa_in_car.directives

import com.google.gson.annotations.SerializedName

/**
 * Enum class representing the different directive types
 */
enum class DirectiveName(val id: String) {
    @SerializedName("Play")
    PLAY("Play"),

    @SerializedName("Stop")
    STOP("Stop"),

    @SerializedName("ClearQueue")
    CLEAR_QUEUE("ClearQueue"),

    @SerializedName("RenderPlayerInfo")
    RENDER_PLAYER_INFO("RenderPlayerInfo");

    /**
     * Returning id makes string templates print the wire text, not the constant name.
     */
    override fun toString() = id
}
