/*
 * This is a toggle fixed at true: the observable emits that single value once and then completes.
 */
package de.torvatec.connected.lib.setup.mocking

import de.torvatec.connected.lib.util.IDynamicFeatureToggle
import io.reactivex.rxjava3.core.Observable

internal class MockFeatureToggle : IDynamicFeatureToggle<Boolean> {

    override val currentValue: Boolean = true

    override val valueObservable: Observable<Boolean> = Observable.just(currentValue)
}
