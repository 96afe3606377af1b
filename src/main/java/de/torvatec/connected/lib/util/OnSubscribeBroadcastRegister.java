/*
 * Turns Android broadcasts that match an IntentFilter into an RxJava stream of Intents. Each
 * subscription registers its own BroadcastReceiver with the stored Context and forwards every
 * received Intent to that subscriber's emitter. The receiver is unregistered when the subscription
 * is disposed. The stream never calls onComplete or onError, so it lasts until disposal.
 */
package de.torvatec.connected.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Action;

public class OnSubscribeBroadcastRegister implements ObservableOnSubscribe<Intent> {
    private Context context;
    private IntentFilter intentFilter;

    public OnSubscribeBroadcastRegister(Context context, IntentFilter intentFilter) {
        this.context = context;
        this.intentFilter = intentFilter;
    }

    @Override
    public void subscribe(ObservableEmitter<Intent> emitter) throws Exception {
       // A new receiver is made per subscribe call, so two subscribers register two receivers and
       // each gets its own copy of every matching broadcast.
       final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The analytics hook runs before the Intent is passed on. Both run on the thread
                // that delivers the broadcast, which is the main thread for a receiver registered
                // without a Handler.
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                emitter.onNext(intent);
            }
        };
        // Unregister the receiver once the subscription is disposed
        emitter.setDisposable(io.reactivex.rxjava3.disposables.Disposable
                .fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        context.unregisterReceiver(broadcastReceiver);
                    }
                }));
        // Registration comes after the disposable is set, so the receiver is registered only once
        // its unregister action is already attached to this emitter.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

}
