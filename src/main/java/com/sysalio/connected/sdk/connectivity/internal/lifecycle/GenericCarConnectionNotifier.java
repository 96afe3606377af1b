/*
 * Fans connection lifecycle callbacks out to registered CarConnectionListeners through the
 * notifier it extends, and announces each disconnection reason as a broadcast. Each state has two
 * variants: the ones taking a service connection type reach only listeners of the matching
 * sub-interface (application gateway or AR), while the untyped ones reach every registered
 * listener. Events and errors go to all listeners unchanged.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import android.content.Intent;

import logging.Logger2;

import com.sysalio.connected.sdk.connectivity.lifecycle.AppgatewayServiceConnectionListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.ArServiceConnectionListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.util.notifier.GenericCallbackNotifier;

import java.util.Map;
import java.util.concurrent.Executor;

public class GenericCarConnectionNotifier extends GenericCallbackNotifier<CarConnectionListener> {

    private final BroadcastNotifier mBroadcastNotifier;

    public GenericCarConnectionNotifier(Executor executor, BroadcastNotifier broadcastNotifier) {
        super(executor);
        mBroadcastNotifier = broadcastNotifier;
    }

    public void sendConnected(final ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        Logger2.d("sendConnected(): notify ServiceConnectionListeners %s", serviceConnectionType.getShortName());
        // Every listener is visited, but the filter drops those not implementing the interface for
        // this type, so a plain CarConnectionListener never gets typed notifications.
        notifyListeners(c -> {
            if (isListenerFromType(c, serviceConnectionType)) {
                c.onConnected();
            }
        });
    }

    public void sendConnecting(ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        Logger2.d("sendConnecting(): notify ServiceConnectionListeners %s", serviceConnectionType.getShortName());
        notifyListeners(c -> {
            if (isListenerFromType(c, serviceConnectionType)) {
                c.onConnecting();
            }
        });
    }

    public void sendDisconnected(final ConnectionManagerProvider.ServiceConnectionType serviceConnectionType,
                                 final ConnectionStateChangeReason reason) {
        Logger2.d("sendDisconnected(): notify ServiceConnectionListeners %s reason: %s", serviceConnectionType.getShortName(), reason.name());

        // The reason broadcast goes out before any listener is notified, on every disconnect
        // whatever the service type.
        sendBroadcast(reason);

        notifyListeners(c -> {
            if (isListenerFromType(c, serviceConnectionType)) {
                c.onDisconnected();
            }
        });
    }

    /**
     * True only for an AppgatewayServiceConnectionListener with SERVICE_CONNECTION_AG or an
     * ArServiceConnectionListener with SERVICE_CONNECTION_AR; e.g. an AR listener checked against
     * SERVICE_CONNECTION_AG yields false, and a listener implementing both interfaces matches
     * either type. Since && binds tighter than ||, the uneven parentheses don't change the result.
     */
    private boolean isListenerFromType(final CarConnectionListener c, final ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        return (c instanceof AppgatewayServiceConnectionListener && serviceConnectionType == ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AG) ||
                (c instanceof ArServiceConnectionListener) && serviceConnectionType == ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AR;
    }

    public void sendConnected() {
        Logger2.d("sendConnected(): notify CarConnectionListeners");
        // Untyped variant: reaches every listener, including AG and AR listeners that also receive
        // the typed calls.
        notifyListeners(CarConnectionListener::onConnected);
    }

    public void sendConnecting() {
        Logger2.d("sendConnecting(): notify CarConnectionListeners");
        notifyListeners(CarConnectionListener::onConnecting);
    }

    public void sendDisconnected(ConnectionStateChangeReason reason) {
        Logger2.d("sendDisconnected(): notify CarConnectionListeners");

        sendBroadcast(reason);

        notifyListeners(CarConnectionListener::onDisconnected);
    }

    /**
     * The reason travels as its enum constant name under the extra key, so a receiver can map it
     * back with valueOf; the lambda fills in the intent it is given and returns it.
     */
    private void sendBroadcast(ConnectionStateChangeReason reason) {
        mBroadcastNotifier.sendBroadcast("DISCONNECTED_REASON_ACTION",
            intent -> {
                intent.putExtra("DISCONNECTED_REASON_KEY", reason.name());
                return intent;
            });
    }

    public void sendCarConnectionEvent (
        final CarConnectionEvent event,
        final Map<String, Object> eventData
    ) {
        Logger2.d("sendCarConnectionEvent(): notify CarConnectionListeners");
        // The same event and eventData references are handed to each listener; nothing is copied
        // here.
        notifyListeners(c -> {
            c.onCarConnectionEvent(event, eventData);
        });
    }

    public void sendConnectionError(final CarConnectionError error) {
        Logger2.d("sendConnectionError(%s): notify CarConnectionListeners", error.toString());
        notifyListeners(c -> c.onConnectionError(error));
    }
}
