package evreza.performer;

import java.util.Set;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

/**
 * Holds every createEvreZa argument until the service connection is confirmed, then starts the
 * create task with them. Connection errors go straight to the caller.
 */
public final class CreateEvreZaConnectionCallback extends EvreZaCallback {
    public final Set accessProfiles;
    public final String applicationId;
    public final EvreZaCallback callback;
    public final String deviceName;
    public final String dkId;
    public final String brand;
    public final EvreZaPerformer performer;

    public CreateEvreZaConnectionCallback(EvreZaPerformer performer, String dkId2, String brand2, String applicationId2, Set accessProfiles2, String deviceName2, EvreZaCallback callback2) {
        this.performer = performer;
        this.dkId = dkId2;
        this.brand = brand2;
        this.applicationId = applicationId2;
        this.accessProfiles = accessProfiles2;
        this.deviceName = deviceName2;
        this.callback = callback2;
    }

    @Override
    public final void onError(Throwable t) {
        EvreZaLog.error("EvreZaPerformer", "create digital key fail: " + t.getMessage());
        this.callback.onError(t);
    }

    @Override
    public final void onResult(Object obj) {
        // The Boolean is never read. The brand here comes from the caller, not from a fixed value.
        Boolean bool = (Boolean) obj;
        EvreZaPerformer.executeCreateEvreZaTask(this.performer, this.dkId, this.brand, this.applicationId, this.accessProfiles, this.deviceName, this.callback);
    }
}
