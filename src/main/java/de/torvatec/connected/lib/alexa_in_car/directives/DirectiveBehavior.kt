/*
 * Lists the queue behaviors a directive can carry. Each SerializedName equals its constant's name,
 * so Gson reads and writes the names unchanged.
 */
package de.torvatec.connected.lib.alexa_in_car.directives

import com.google.gson.annotations.SerializedName

/**
 * Queue behavior of a directive
 */
enum class DirectiveBehavior {
    @SerializedName("REPLACE_ALL")
    REPLACE_ALL,

    @SerializedName("ENQUEUE")
    ENQUEUE,

    @SerializedName("REPLACE_ENQUEUED")
    REPLACE_ENQUEUED,

    @SerializedName("CLEAR_ENQUEUED")
    CLEAR_ENQUEUED,

    @SerializedName("CLEAR_ALL")
    CLEAR_ALL
    ;
}
