package de.torvatec.connected.lib.alexa_in_car.events

/**
 * An event sent to AVS, named for logging and analytics and tied to the player item it is about.
 */
abstract class AvsEventRequest {
    abstract val eventName: String
    abstract val playerItemId: String?
}
