/*
 * Supplies an Observable that emits on user logout events.
 */
package de.torvatec.connected.lib.setup

import io.reactivex.rxjava3.core.Observable

interface IUserEventsProvider {
    fun userLoggedOut(): Observable<Unit>
}
