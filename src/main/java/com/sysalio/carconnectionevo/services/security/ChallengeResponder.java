/*
 * Produces a response for a PairingToken; it takes a Continuation and returns Object.
 */
package com.sysalio.carconnectionevo.services.security;

import app.pairing2.PairingToken;
import coroutines.Continuation;

public interface ChallengeResponder {
    Object respond(PairingToken pairingToken, Continuation continuation);
}
