package de.torvatec.connected.lib.alexa_in_car.directives

import de.torvatec.connected.lib.alexa_in_car.events.AvsEventRequest
import de.torvatec.connected.lib.util.ISimpleLifecycle
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Handles the queueing of [AvsDirective]s
 */
interface IAudioPlayerDirectiveHandler : ISimpleLifecycle {

    /**
     * Put the directive into the queue
     * @param directive the directive that needs to enter the queue
     * @return the completion including exceptions
     */
    fun enqueueDirective(directive: AvsDirective): Completable

    /**
     * Handles an event that does not result in directives
     * @param event the result event
     */
    fun eventWithoutDirectives(event: AvsEventRequest): Completable

    /**
     * Observable that sends the directives for the specific payloadId
     */
    fun getDirectives(payloadId: DirectivePayloadId): Observable<AvsAudioPlayerDirective>
}
