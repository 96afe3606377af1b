/*
 * A user-events source whose logout stream never emits and never completes, so logout handlers
 * never run.
 */
package de.torvatec.connected.lib.setup.mocking

import de.torvatec.connected.lib.setup.IUserEventsProvider
import io.reactivex.rxjava3.core.Observable

internal class MockUserEventsProvider : IUserEventsProvider {

    override fun userLoggedOut(): Observable<Unit> {
        // never emits a logout event
        return Observable.never<Unit>()
    }
}
