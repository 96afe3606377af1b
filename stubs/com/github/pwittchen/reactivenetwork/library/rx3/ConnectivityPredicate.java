// Stand-in for ReactiveNetwork's ConnectivityPredicate (see ReactiveNetwork.java).
package com.github.pwittchen.reactivenetwork.library.rx3;

import android.net.NetworkInfo;

import io.reactivex.rxjava3.functions.Predicate;

import java.util.Arrays;

/**
 * Offers only hasState; the library also offers hasType.
 */
public final class ConnectivityPredicate {
    private ConnectivityPredicate() {
    }

    public static Predicate<Connectivity> hasState(NetworkInfo.State... states) {
        return connectivity -> Arrays.asList(states).contains(connectivity.state());
    }
}
