package com.miui.tsmclient.evreza.ccc.api;

/**
 * Delivery contract for the asynchronous EvreZaClient calls. The type of T depends on the
 * method called.
 */
public interface ResultCallback<T> {
    void onError(Throwable error);

    void onResult(T result);
}
