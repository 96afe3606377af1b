/*
 * Models the three kinds of incoming message as sealed subclasses, each a data class that Moshi
 * decodes from JSON with its own adapter.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonClass

sealed class IncomingOapMessage {

    @JsonClass(generateAdapter = true)
    data class Account(val vin: String) : IncomingOapMessage()

    @JsonClass(generateAdapter = true)
    data class Directive(val id: String, val locale: String? = null) : IncomingOapMessage()

    @JsonClass(generateAdapter = true)
    data class OwnerInfo(val isOwnerChanged: Boolean) : IncomingOapMessage()
}
