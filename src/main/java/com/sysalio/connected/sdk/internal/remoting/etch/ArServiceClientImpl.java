/*
 * Receives AR callbacks from the remote etch service and hands them to SDK listeners kept in two
 * filtered notifiers, each keyed by a string. Icon-resource replies are matched by request id, and
 * each listener is unregistered right after it is called, so a listener sees just one reply for
 * its request. Data updates are matched by subscription identifier, and this class never
 * unregisters those listeners, so they keep receiving every later update for that identifier. Both
 * callbacks log their arguments before dispatching.
 */
package com.sysalio.connected.sdk.internal.remoting.etch;

import com.sysalio.cegateway.ar.ArService;
import com.sysalio.cegateway.ar.ArServiceClient;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.AbstractEtchObjSession;
import com.sysalio.connected.sdk.remoting.ArAdapterDataUpdateListener;
import com.sysalio.connected.sdk.remoting.ArAdapterIconResourceListener;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier;

import logging.Logger2;

public class ArServiceClientImpl extends AbstractEtchObjSession implements ArServiceClient {

  private final ConnectionStateNotifier mConnectionStateNotifier;
  /**
   * Data-update listeners, filtered by the identifier that arrives with each AR_onDataUpdate call.
   */
  private final FilteredCallbackNotifier<String, ArAdapterDataUpdateListener>
      mArAdapterDataUpdateCallbackNotifier;
  /**
   * Icon-resource listeners, filtered by the request id of each AR_NaaS_onIconResource reply.
   */
  private final FilteredCallbackNotifier<String, ArAdapterIconResourceListener>
      mArAdapterIconResourceCallbackNotifier;

  /**
   * Constructs a client for the etch AR service.
   */
  public ArServiceClientImpl(
      final ConnectionStateNotifier connectionStateNotifier,
      final FilteredCallbackNotifier<String, ArAdapterDataUpdateListener>
          arAdapterDataUpdateCallbackNotifier,
      final FilteredCallbackNotifier<String, ArAdapterIconResourceListener>
          arAdapterIconResourceCallbackNotifier,
      final int timeoutInMilliSeconds) {
    super(connectionStateNotifier, timeoutInMilliSeconds);
    mConnectionStateNotifier = connectionStateNotifier;
    mArAdapterDataUpdateCallbackNotifier = arAdapterDataUpdateCallbackNotifier;
    mArAdapterIconResourceCallbackNotifier = arAdapterIconResourceCallbackNotifier;
  }

  @Override
  public void AR_NaaS_onIconResource(final String requestId, final ArService.ARTimespec timeStamp,
      final String jsonData, final byte[] byteData) {
    Logger2.q("AR_NaaS_onIconResource(%s, %s, %s, %s)", requestId, timeStamp, jsonData, byteData);
    // Only listeners registered under this exact requestId are run; a reply whose id has no
    // listener is logged and otherwise dropped.
    mArAdapterIconResourceCallbackNotifier
        .notifyListeners(requestId, new CallbackNotifier.SubscriptionListenerAction<ArAdapterIconResourceListener>() {

          @Override
          public void run(final ArAdapterIconResourceListener listener) {
            listener.onIconResource(requestId, timeStamp, jsonData, byteData);
            // Unregistering inside the action makes each icon listener one-shot: a second reply
            // carrying the same requestId no longer reaches it.
            mArAdapterIconResourceCallbackNotifier.unregister(requestId, listener);
          }
        });
  }

  @Override
  public void AR_onDataUpdate(final String identifier, final ArService.ARTimespec timeStamp,
      final String jsonData) {
    Logger2.q("AR_onDataUpdate(%s, %s, %s)", identifier, timeStamp, jsonData);
    mArAdapterDataUpdateCallbackNotifier
        .notifyListeners(identifier, new CallbackNotifier.SubscriptionListenerAction<ArAdapterDataUpdateListener>() {
          @Override
          public void run(final ArAdapterDataUpdateListener listener) {
            // No unregister here, unlike the icon callback, because a subscription delivers a
            // stream of updates to the same listener.
            listener.onDataUpdate(identifier, timeStamp, jsonData);
          }
        });
  }

}
