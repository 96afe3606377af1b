package de.torvatec.connected.lib.util

import io.reactivex.rxjava3.core.Flowable

/**
 * Provider for network state relevant information.
 */
interface IConnectivityProvider {
    /**
     * Will provide the current backoff and ensures connectivity.
     * @param [backoffPolicy] the policy to use for calculating the backoff.
     * @param [maxRetries] maximum number of retries to use for backoff.
     * @return the backoff next [Flowable].
     */
    fun backoffWithNetwork(backoffPolicy: ExponentialBackoffPolicy, maxRetries: Int): Flowable<Int>
}
