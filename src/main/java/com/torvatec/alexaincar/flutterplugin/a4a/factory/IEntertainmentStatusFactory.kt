/*
 * Builds the EntertainmentStatus message that names the audio source to play from.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.EntertainmentStatus

interface IEntertainmentStatusFactory {
    fun make(source: EntertainmentStatus.EntertainmentSource): EntertainmentStatus
}
