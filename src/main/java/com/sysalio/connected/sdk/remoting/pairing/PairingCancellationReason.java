package com.sysalio.connected.sdk.remoting.pairing;

/** Why the head unit aborted a pairing; the names are those of PairingService.PairingAbortReason. */
public enum PairingCancellationReason {
    USER_REJECTION,
    EXPIRED_ACL,
    INVALID_ACL,
    CERTIFICATE_SIGNING_FAILURE
}
