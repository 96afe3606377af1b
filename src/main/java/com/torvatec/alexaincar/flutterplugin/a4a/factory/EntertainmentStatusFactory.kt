/*
 * Builds an EntertainmentStatus by nesting the given single source inside StatusAvailableSources.
 * The factory keeps no state between calls.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.EntertainmentStatus

class EntertainmentStatusFactory : IEntertainmentStatusFactory {

    override fun make(source: EntertainmentStatus.EntertainmentSource): EntertainmentStatus {
        return EntertainmentStatus(EntertainmentStatus.StatusAvailableSources(source))
    }
}
