/*
 * Adapter for the AR service that runs each remote call through EtchCallHelper and maps AR errors
 * to ArServiceException. subscribe and getIconResource return ids issued by the server and
 * register the caller's listener under that id with filtered notifiers. The provider hands those
 * same notifiers to the service client. unsubscribe removes the registration before telling the
 * server. Every failure is logged and reported to the exception listener; only an ARException is
 * rethrown, and the value-returning calls otherwise return null.
 */
package com.sysalio.connected.sdk.internal.remoting;

import logging.Logger2;

import com.sysalio.cegateway.ar.ArService;
import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper;
import com.sysalio.connected.sdk.remoting.ArAdapter;
import com.sysalio.connected.sdk.remoting.ArAdapterDataUpdateListener;
import com.sysalio.connected.sdk.remoting.ArAdapterIconResourceListener;
import com.sysalio.connected.sdk.remoting.ArServiceException;
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class ArAdapterImpl extends BaseAdapter<ArServiceInternal> implements ArAdapter {

    /**
     * Filtered by subscription id; the same instance is given to the service client by the
     * provider.
     */
    private final FilteredCallbackNotifier<String, ArAdapterDataUpdateListener> mDataUpdateCallbackNotifier;
    private final FilteredCallbackNotifier<String, ArAdapterIconResourceListener> mIconResourceCallbackNotifier;

    /**
     * Remembers the listener for each subscription id so unsubscribe can pass that same listener
     * to unregister; icon listeners have no such map.
     */
    private Map<String, ArAdapterDataUpdateListener> mListenerSubscriptionMap =
        new ConcurrentHashMap<>();


    public ArAdapterImpl(FilteredCallbackNotifier<String, ArAdapterDataUpdateListener> dataUpdateCallbackNotifier,
                         FilteredCallbackNotifier<String, ArAdapterIconResourceListener> iconResourceCallbackNotifier,
                         ArServiceInternal connection) {
        super(connection);
        mDataUpdateCallbackNotifier = dataUpdateCallbackNotifier;
        mIconResourceCallbackNotifier = iconResourceCallbackNotifier;
    }

    /**
     * Blocks on the future until the remote call finishes. A null id is logged and returned
     * without registering the listener. A non-AR failure such as an interruption is reported to
     * the exception listener, and null is returned.
     */
    @Override
    public String getIconResource(final String jsonParams,
                                  ArAdapterIconResourceListener arAdapterIconResourceListener)
        throws ArServiceException {
        String resourceUuid = null;

        final Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return mRemoteServer.getIconResource(jsonParams);
            }
        };
        final Future<String> futureResult =
            EtchCallHelper.executeEtchCall(callable);
        try {
            resourceUuid = futureResult.get();
            if (resourceUuid != null) {
                mIconResourceCallbackNotifier.register(resourceUuid, arAdapterIconResourceListener);
            } else {
                Logger2.warn("getIconResource(): remoteServer returned null");
            }
        } catch (Exception e) {
            Logger2.logException(e);
            // Future.get wraps the callable's exception in an ExecutionException, so the
            // ARException is found as the cause rather than as e itself.
            if (e.getCause() instanceof ArService.ARException) {
                mExceptionListener.onException((ArService.ARException) e.getCause());
                throw new ArServiceException((ArService.ARException) e.getCause());
            } else {
                mExceptionListener.onException(e);
            }
        }
        return resourceUuid;
    }

    /**
     * Same wait-and-unwrap pattern as getIconResource; returns null when the call fails with a
     * non-AR cause.
     */
    @Override
    public ArService.ARTimespec getTimeMonotonic() throws ArServiceException {
        final Callable<ArService.ARTimespec> callable = new Callable<ArService.ARTimespec>() {
            @Override
            public ArService.ARTimespec call() throws Exception {
                return mRemoteServer.getTimeMonotonic();
            }
        };
        final Future<ArService.ARTimespec> futureResult =
            EtchCallHelper.executeEtchCall(callable);
        try {
            return futureResult.get();
        } catch (Exception e) {
            Logger2.logException(e);
            if (e.getCause() instanceof ArService.ARException) {
                mExceptionListener.onException((ArService.ARException) e.getCause());
                throw new ArServiceException((ArService.ARException) e.getCause());
            } else {
                mExceptionListener.onException(e);
            }
        }
        return null;
    }

    /**
     * No result is returned; an ARException is logged, reported to the exception listener and
     * rethrown as ArServiceException from inside run().
     */
    @Override
    public void setMaxUpdateInterval(final String subscriptionId, final Integer maxUpdateInterval)
        throws ArServiceException {
        EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
            @Override
            public void run() {
                try {
                    mRemoteServer.setMaxUpdateInterval(subscriptionId, maxUpdateInterval);
                } catch (ArService.ARException e) {
                    Logger2.logException(e);
                    mExceptionListener.onException(e);
                    throw new ArServiceException(e);
                }
            }
        });

    }

    /**
     * The listener goes into both the local map and the notifier only when the server returns an
     * id; a null id leaves nothing registered and null is returned.
     */
    @Override
    public String subscribe(final String jsonParams,
                            ArAdapterDataUpdateListener arAdapterDataUpdateListener)
        throws ArServiceException {
        String subscriptionId = null;

        final Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return mRemoteServer.subscribe(jsonParams);
            }
        };
        final Future<String> futureResult =
            EtchCallHelper.executeEtchCall(callable);
        try {
            subscriptionId = futureResult.get();
            if (subscriptionId != null){
                mListenerSubscriptionMap.put(subscriptionId, arAdapterDataUpdateListener);
                mDataUpdateCallbackNotifier.register(subscriptionId, arAdapterDataUpdateListener);
            } else {
                Logger2.warn("subscribe(): remoteServer returned null");
            }
        } catch (Exception e) {
            Logger2.logException(e);
            if (e.getCause() instanceof ArService.ARException) {
                mExceptionListener.onException((ArService.ARException) e.getCause());
                throw new ArServiceException((ArService.ARException) e.getCause());
            } else {
                mExceptionListener.onException(e);
            }
        }
        return subscriptionId;
    }

    /**
     * Local bookkeeping is removed before the remote call, so the listener is unregistered even
     * when the remote unsubscribe fails.
     */
    @Override
    public void unsubscribe(final String subscriptionId) throws ArServiceException {
        // For an id that was never stored, remove returns null and that null is what unregister
        // receives.
        ArAdapterDataUpdateListener listener = mListenerSubscriptionMap.remove(subscriptionId);
        mDataUpdateCallbackNotifier.unregister(subscriptionId, listener);
        EtchCallHelper.executeEtchCall(new EtchCallHelper.EtchCall() {
            @Override
            public void run() {
                try {
                    mRemoteServer.unsubscribe(subscriptionId);
                } catch (ArService.ARException e) {
                    Logger2.logException(e);
                    mExceptionListener.onException(e);
                    throw new ArServiceException(e);
                }
            }
        });
    }
}
