/*
 * Contract for a keyless-entry plugin tied to a host activity. It holds a session id and an
 * EvreZa, and runs lock, unlock and engine start as Kotlin suspending calls. Each of these calls
 * takes a connection timeout and an action timeout in seconds. Lock and unlock declare failures
 * for an action already in progress, no active session, no EvreZa id, or an unsupported EvreZa.
 */
package com.torvatec.smacc;

import com.torvatec.smacc.exceptions.EvreZaNotSupportedException;
import com.torvatec.smacc.exceptions.RemoteKeylessEntryException;

import java.util.Map;

public interface KeylessEntryPlugin {
    Object closeSession(kotlin.coroutines.Continuation continuation);

    void onDetachedFromActivity();

    void setSessionId(String sessionId);

    Object startEngine(int connectionTimeoutSec, int timeoutSec, kotlin.coroutines.Continuation continuation) throws EvreZaNotSupportedException;

    Object cancelAction(kotlin.coroutines.Continuation continuation);

    void setEvreZa(EvreZaData2 evreZaData);

    Object startLock(int connectionTimeoutSec, int timeoutSec, kotlin.coroutines.Continuation continuation) throws EvreZaNotSupportedException, RemoteKeylessEntryException.ActionAlreadyInProgressException, RemoteKeylessEntryException.NoActiveSessionException, RemoteKeylessEntryException.NoEvreZaIdSpecifiedException;

    Object startUnlock(int connectionTimeoutSec, int timeoutSec, kotlin.coroutines.Continuation continuation) throws EvreZaNotSupportedException, RemoteKeylessEntryException.ActionAlreadyInProgressException, RemoteKeylessEntryException.NoActiveSessionException, RemoteKeylessEntryException.NoEvreZaIdSpecifiedException;

    boolean isActive();

    boolean isConnected();

    /**
     * Returns true unless an implementation overrides it, so automatic reconnection is on by
     * default.
     */
    default boolean isAutoReconnect() {
        return true;
    }

    Map getSessionData();

    Object refreshStatus(kotlin.coroutines.Continuation continuation);

    boolean isReady();

    /**
     * Returns true unless overridden, so retrying is allowed by default.
     */
    default boolean canRetry() {
        return true;
    }

    EvreZaData2 getEvreZa();

    Object fetchStatus(kotlin.coroutines.Continuation continuation);
}
