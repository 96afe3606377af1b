// Stand-in for ReactiveNetwork's Connectivity (see ReactiveNetwork.java).
package com.github.pwittchen.reactivenetwork.library.rx3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds only state and availability; the library's Connectivity also carries the network type,
 * detailed state and other NetworkInfo fields.
 */
public final class Connectivity {
    private final NetworkInfo.State state;
    private final boolean available;

    private Connectivity(NetworkInfo.State state, boolean available) {
        this.state = state;
        this.available = available;
    }

    static Connectivity create(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null
                ? new Connectivity(NetworkInfo.State.DISCONNECTED, false)
                : new Connectivity(info.getState(), info.isAvailable());
    }

    public NetworkInfo.State state() {
        return state;
    }

    public boolean available() {
        return available;
    }
}
