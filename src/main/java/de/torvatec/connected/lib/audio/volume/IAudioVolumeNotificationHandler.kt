package de.torvatec.connected.lib.audio.volume

import de.torvatec.connected.lib.util.ISimpleLifecycle

/**
 * Tells the car about a low audio volume while Alexa plays.
 */
interface IAudioVolumeNotificationHandler : ISimpleLifecycle
