// Stand-in for the vivo CCC digital key SDK's EvreZaCallback: the answer of one asynchronous call
// to the vivo key service, either a result or an error.
package com.vivo.digitalkey.ccc.api;

public abstract class EvreZaCallback<T> {
    public abstract void onResult(T result);

    public abstract void onError(Throwable error);
}
