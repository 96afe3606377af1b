/*
 * Four callbacks, each given a keyId, that EvreZaClient.registerRkeEventListener hands to a
 * DkfRkeManager job.
 */
package com.miui.tsmclient.evreza.ccc.api;

public interface RkeEventListener {
    void onEnduringConfirmation(String keyId, int functionId, int actionId, byte[] data);

    void onExecutionStatus(String keyId, int functionId, int actionId, int status);

    void onFunctionStatus(String keyId, int functionId, int actionId, byte[] data);

    void onSubscriptionStatus(String keyId, int status);
}
