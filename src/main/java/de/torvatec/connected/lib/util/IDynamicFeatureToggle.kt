package de.torvatec.connected.lib.util

import io.reactivex.rxjava3.core.Observable

/**
 * Dynamic feature toggle change.
 * @param <T> The type of the value that gets toggled via remote config.
 */
interface IDynamicFeatureToggle<T> {

    /**
     * Get a value.
     * @return A current value.
     */
    val currentValue: T

    /**
     * Observe future value changes.
     * @return An [Observable] to observe value changes in the feature toggle.
     */
    val valueObservable: Observable<T>
}
