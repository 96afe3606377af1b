/*
 * Declares remote keyless entry operations. A callback is set with setCallback, an action
 * performer is prepared for a key and can be unregistered, and actions are named by a key id, a
 * function id and an action id. performAction and performEnduringAction are coroutine calls, while
 * stopEnduringAction returns void.
 */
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

    void stopEnduringAction(int functionId, int actionId);

    void requestVehicleReport();

    void unregisterActionPerformer();

    /**
     * Declares ActionAlreadyInProgressException, so callers must handle an overlapping action.
     */
    Object performEnduringAction(String evreZaId, int functionId, int actionId,
                       Continuation continuation)
            throws RemoteKeylessEntryException.ActionAlreadyInProgressException;

    /**
     * Has the same throws clause as performEnduringAction.
     */
    Object performAction(String evreZaId, int functionId, int actionId,
                         Continuation continuation)
            throws RemoteKeylessEntryException.ActionAlreadyInProgressException;

    Map getStatus();
}
