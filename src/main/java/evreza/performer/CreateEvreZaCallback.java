package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;

public final class CreateEvreZaCallback extends EvreZaCallback {
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public CreateEvreZaCallback(EvreZaPerformer performer, EvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object o) {
        // The success value must be EvreZaData; any other type throws ClassCastException.
        EvreZaData data = (EvreZaData) o;
        // The created key is not reported yet. Its supported Wcc is fetched first and delivered
        // through BmwKeyDataCallback.
        EvreZaPerformer.executeGetEvreZaSupportedWccTask(performer, data.getEvreZaId(), "BMW1", new BmwKeyDataCallback(this, data));
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logError("EvreZaPerformer", "create digital key fail: " + throwable.getMessage());
        callback.onError(throwable);
    }
}
