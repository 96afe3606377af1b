package de.torvatec.connected.lib.audio.models

/**
 * Formatted [PlayerPosition]
 *
 * @property currentPositionTime Current position time, formatted.
 * @property totalTime Total time, formatted.
 * @property playedRatio Played ratio.
 * @property bufferedSeconds Seconds ahead of the [currentPositionTime] that are buffered.
 */
data class FormattedPlayerPosition(
        val currentPositionTime: String,
        val totalTime: String,
        val playedRatio: Double,
        val bufferedSeconds: Int)
