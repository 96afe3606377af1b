package de.torvatec.connected.lib.audio.models

import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName

/**
 * Trigger that is related to a [PlayerState].
 *
 * @param clientRelated defines if the trigger was created from the IPA or from the AVS
 * @param name human readable name the for trigger
 */
sealed class PlayerStateTrigger(val clientRelated: Boolean, private val name: String) {
    /**
     * Returns the readable name, so log lines show the trigger's source.
     */
    override fun toString(): String {
        return name
    }

    /**
     * AVS-created, so not client related. A null directive name reads as "null directive" in
     * toString.
     */
    data class AvsDirective(val directiveName: DirectiveName?) : PlayerStateTrigger(false, "$directiveName directive")
    object InApp : PlayerStateTrigger(true, "in-app UI")
    object Internal : PlayerStateTrigger(true, "internal trigger")
    object MediaSession : PlayerStateTrigger(true, "media session")
    object Notification : PlayerStateTrigger(true, "notification")
}
