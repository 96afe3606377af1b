/*
 * Session with a head unit, identified by a UUID and a session id. It awaits a handshake, opens
 * named channels to an address, optionally secure, sends byte payloads, and accepts a
 * ServerCertificate as its profile.
 */
package com.sysalio.carconnectionevo.services.internal;

import com.sysalio.carconnectionevo.services.security.ServerCertificate;

import java.util.UUID;

import coroutines.Continuation;
import kotlinx.coroutines.flow.d_2;

public interface HeadUnitSession {
    Object awaitHandshake(Continuation continuation);

    UUID getHeadUnitId();

    String getSessionId();

    d_2 openChannel(String name, String address, boolean secure);

    Object sendPayload(byte[] payload, Continuation continuation);

    void setProfile(ServerCertificate serverCertificate);
}
