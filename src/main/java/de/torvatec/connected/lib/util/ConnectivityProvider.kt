/*
 * Produces numbered retry attempts that are gated by both network state and backoff. Each number
 * is released only after a connected, available network has been reported, plus three seconds, and
 * after that attempt's backoff delay.
 */
package de.torvatec.connected.lib.util

import android.content.Context
import android.net.NetworkInfo
import com.github.pwittchen.reactivenetwork.library.rx3.ConnectivityPredicate
import com.github.pwittchen.reactivenetwork.library.rx3.ReactiveNetwork
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * [IConnectivityProvider] implementation.
 */
internal class ConnectivityProvider(private val context: Context) : IConnectivityProvider {

    override fun backoffWithNetwork(backoffPolicy: ExponentialBackoffPolicy, maxRetries: Int): Flowable<Int> {

        // flatMap starts every delay at once, so attempt n fires at calculateBackoff(n) from
        // subscription. With the default policy that is 1s, 4s and 9s.
        val backoffObservable = Observable.range(1, maxRetries)
                .flatMap {
                    val duration = backoffPolicy.calculateBackoff(it)
                    Observable.just(it).delay(duration.time, duration.unit)
                }

        return ReactiveNetwork.observeNetworkConnectivity(context)
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                .filter { it.available() }
                .delay(3L, TimeUnit.SECONDS)
                .zipWith(backoffObservable) { _, number -> number }
                .toFlowable(BackpressureStrategy.LATEST)
    }
}
