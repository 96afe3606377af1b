// Stand-in for the Honor CCC digital key SDK's EvreZaCallback: the answer of one asynchronous call
// to the Honor wallet, a result or an error.
package com.hihonor.cccapi;

public abstract class EvreZaCallback<T> {
    public abstract void onResult(T result);

    public abstract void onError(Throwable error);
}
