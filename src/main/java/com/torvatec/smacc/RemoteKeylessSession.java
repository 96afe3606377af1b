/*
 * Session that locks or unlocks a vehicle for one EvreZa id as suspending calls, which may throw
 * when an action is already in progress. It also holds registered keys, timeouts and an event
 * listener, and exposes pending actions as a map.
 */
package com.torvatec.smacc;

import com.torvatec.smacc.exceptions.RemoteKeylessEntryException;

import java.util.Map;

public interface RemoteKeylessSession {
    Object lockVehicle(String evreZaId, int connectionTimeoutSec, int timeoutSec, kotlin.coroutines.Continuation continuation) throws RemoteKeylessEntryException.ActionAlreadyInProgressException;

    Object unlockVehicle(String evreZaId, int connectionTimeoutSec, int timeoutSec, kotlin.coroutines.Continuation continuation) throws RemoteKeylessEntryException.ActionAlreadyInProgressException;

    void cancel();

    void registerKey(EvreZaData2 evreZa);

    void removeKey(EvreZaData2 evreZa);

    void setCallback(RkeEventListener rkeEventListener);

    void setTimeouts(int connectionTimeoutSec, int timeoutSec);

    void stop();

    Map getPendingActions();
}
