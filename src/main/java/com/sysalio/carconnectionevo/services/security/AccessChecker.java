/*
 * Decides, as a boolean, whether an AccessRequest is allowed for a given PairingToken.
 */
package com.sysalio.carconnectionevo.services.security;

import app.pairing2.PairingToken;

public interface AccessChecker {
    boolean isAllowed(AccessRequest accessRequest, PairingToken pairingToken);
}
