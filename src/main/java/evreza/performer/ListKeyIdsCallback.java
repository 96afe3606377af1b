/*
 * Continuation run after the service connection check when listing key ids: an error is logged and
 * passed to the caller's callback, and success starts the list task with that callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class ListKeyIdsCallback
    extends EvreZaCallback
{
    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public ListKeyIdsCallback(EvreZaPerformer performer, EvreZaCallback callback)
    {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable error)
    {
        DkLog.logInfo("EvreZaPerformer", "listEvreZaIds() ensureDkServiceConnected onError : " + error);
        callback.onError(error);
    }

    @Override
    public final void onResult(Object bool)
    {
        // The result value is ignored; reaching onResult is all that matters here.
        EvreZaPerformer.executeListEvreZaTask(callback, performer);
    }
}
