package com.torvatec.smacc;

import com.torvatec.smacc.exceptions.RemoteKeylessEntryException;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Remote keyless entry interface.
 */
public interface RemoteKeylessEntry {

    void setCallback(RkeCallback callback);

    void clearReportsForEvreZa(EvreZaData2 evreZa);

    void prepareActionPerformer(EvreZaData2 evreZa);

    /**
     * Two separate timeouts: one for the connection and one for each response.
     */
    void setTimeout(int connectionTimeoutMs, int responseTimeoutMs);

    void stop();

    void start();

    /**
     * Declares ActionAlreadyInProgressException, so callers must handle an overlapping lock or
     * unlock.
     */
    Object lockVehicle(String evreZaId, int timeoutBuffer, int handshakeRounds,
                       Continuation continuation)
            throws RemoteKeylessEntryException.ActionAlreadyInProgressException;

    Object unlockVehicle(String evreZaId, int timeoutBuffer, int handshakeRounds,
                         Continuation continuation)
            throws RemoteKeylessEntryException.ActionAlreadyInProgressException;

    Map getStatus();
}
