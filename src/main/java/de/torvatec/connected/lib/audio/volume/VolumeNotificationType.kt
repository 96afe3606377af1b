package de.torvatec.connected.lib.audio.volume

/**
 * An enum that represents the supported types of volume notifications.
 */
enum class VolumeNotificationType {
    NO_NOTIFICATION,
    VOLUME_LOW,
    VOLUME_VERY_LOW
}
