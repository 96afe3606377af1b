package de.torvatec.connected.lib.alexa_in_car.events

import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective
import de.torvatec.connected.lib.util.ISimpleLifecycle
import io.reactivex.rxjava3.core.Observable

interface IAvsEventMessenger : ISimpleLifecycle {

    /**
     * Relation between events and return directives. If an event causes no returned directives, only the event is emitted
     */
    val eventDirectives: Observable<AvsAudioPlayerDirective>
    /**
     * Emits the request of each dispatched event whose response held no directives, including
     * responses with no directive container at all.
     */
    val emptyDirectives: Observable<AvsEventRequest>

    /**
     * Schedules event for sending. Out of all scheduled requests, only the first request will be dispatched,
     * when it succeeds or fails. If it fails Event messenger will retry sending it. If it continues failing for
     * some time, all events are dismissed. In this case this function will stop retrying and subsequent request will
     * be sent normally
     */
    fun scheduleEventForSending(avsEventRequest: AvsEventRequest)
}
