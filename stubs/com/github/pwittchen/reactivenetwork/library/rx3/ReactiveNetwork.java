// Stand-in for ReactiveNetwork (com.github.pwittchen:reactivenetwork), in the RxJava 3 form this
// code was built against; Maven Central serves only the RxJava 2 release. It observes the active
// network through the CONNECTIVITY_ACTION broadcast.
package com.github.pwittchen.reactivenetwork.library.rx3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ReactiveNetwork {
    private ReactiveNetwork() {
    }

    /**
     * Emits the current connectivity, then again on each change, until disposed.
     */
    public static Observable<Connectivity> observeNetworkConnectivity(Context context) {
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    emitter.onNext(Connectivity.create(context));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setDisposable(Disposable.fromAction(() -> context.unregisterReceiver(receiver)));
            emitter.onNext(Connectivity.create(context));
        });
    }
}
