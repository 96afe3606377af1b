package de.torvatec.connected.lib.audio.models

import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName

/**
 * Represents the trigger for clearing the queue. This can affect the behaviour of the ClearQueue directive.
 */
enum class ClearQueueTrigger(val directiveName: DirectiveName) {
    /** Triggered by a Play directive with behavior ‘REPLACE_ALL’ directive.*/
    PLAY_REPLACE_ALL(DirectiveName.PLAY),
    /** Triggered by ClearQueue directive. */
    CLEAR_QUEUE_COMMAND(DirectiveName.CLEAR_QUEUE)
}
