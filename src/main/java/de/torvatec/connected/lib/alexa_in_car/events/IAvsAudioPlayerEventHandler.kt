package de.torvatec.connected.lib.alexa_in_car.events

import de.torvatec.connected.lib.util.ISimpleLifecycle

/**
 * Turns the player's states, commands and errors into AudioPlayer events for AVS.
 */
interface IAvsAudioPlayerEventHandler : ISimpleLifecycle
