/*
 * When onResult fires, every stored argument and the original callback are passed to
 * EvreZaPerformer.executeCreateEvreZaTask, so the task's own outcome reaches the caller through
 * that same callback. Failures from the connection step are logged with the throwable's message
 * before being passed on.
 */
package evreza.performer;

import java.util.Set;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

/**
 * Holds every createEvreZa argument until the service connection is confirmed, then starts the
 * create task with them. Connection errors go straight to the caller.
 */
public final class CreateEvreZaConnectionCallback extends EvreZaCallback {
    /**
     * A raw Set that is passed through to the task unchanged.
     */
    public final Set accessProfiles;
    public final String applicationId;
    public final EvreZaCallback callback;
    public final String deviceName;
    public final String dkId;
    public final String brand;
    public final EvreZaPerformer performer;

    public CreateEvreZaConnectionCallback(EvreZaPerformer performer, String dkId, String brand, String applicationId, Set accessProfiles, String deviceName, EvreZaCallback callback) {
        this.performer = performer;
        this.dkId = dkId;
        this.brand = brand;
        this.applicationId = applicationId;
        this.accessProfiles = accessProfiles;
        this.deviceName = deviceName;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable t) {
        EvreZaLog.error("EvreZaPerformer", "create digital key fail: " + t.getMessage());
        this.callback.onError(t);
    }

    @Override
    public final void onResult(Object obj) {
        Boolean bool = (Boolean) obj;
        // Any delivered result counts as connected, and the task is started synchronously on
        // whatever thread delivers onResult.
        EvreZaPerformer.executeCreateEvreZaTask(this.performer, this.dkId, this.brand, this.applicationId, this.accessProfiles, this.deviceName, this.callback);
    }
}
