// Stand-in for the vivo CCC digital key SDK's EvreZaRkeCallback: remote keyless entry events of
// one digital key, relayed from the vivo key service.
package com.vivo.digitalkey.ccc.api;

public abstract class EvreZaRkeCallback {
    public abstract void onEnduringConfirmation(String evreZaId, int reqType, int functionId, byte[] enduringConfirmationData);

    public abstract void onExecutionStatus(String evreZaId, int reqType, int functionId, int executionStatus);

    public abstract void onFunctionStatus(String evreZaId, int reqType, int functionId, byte[] functionStatus);

    public abstract void onSubscriptionStatus(String evreZaId, int status);
}
