package de.torvatec.connected.lib.alexa_in_car.directives

import de.torvatec.connected.lib.alexa_in_car.events.AvsEventRequest
import de.torvatec.connected.lib.util.ISimpleLifecycle
import uu.a_2
import uu.p_2

/**
 * Handles the queueing of [AvsDirective]s
 */
interface IAudioPlayerDirectiveHandler : ISimpleLifecycle {

    /**
     * Put the directive into the queue
     * @param directive the directive that needs to enter the queue
     * @return the completion including exceptions
     */
    fun enqueueDirective(directive: AvsDirective): a_2

    /**
     * Handles an event that does not result in directives
     * @param event the result event
     */
    fun eventWithoutDirectives(event: AvsEventRequest): a_2

    /**
     * Observable that sends the directives for the specific payloadId
     */
    fun getDirectives(payloadId: DirectivePayloadId): p_2<AvsDirective>
}
