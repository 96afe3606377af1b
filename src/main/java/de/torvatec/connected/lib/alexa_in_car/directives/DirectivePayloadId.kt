package de.torvatec.connected.lib.alexa_in_car.directives

import java.util.Locale

/**
 * The Unique Identification object
 * @property id the unique id of the directive
 * @property alexaLanguage the current alexa language
 * @property preparing flag for indicating if this directive is currently in preparing state
 */
data class DirectivePayloadId(
    val id: String,
    val alexaLanguage: Locale?,
    val preparing: Boolean
)
