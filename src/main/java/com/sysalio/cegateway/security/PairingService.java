package com.sysalio.cegateway.security;

/** Pairing service interface and data types */
public interface PairingService
{
    /** Why the head unit aborted a pairing. */
    public static enum PairingAbortReason
    {
        USER_REJECTION,

        EXPIRED_ACL,

        INVALID_ACL,

        CERTIFICATE_SIGNING_FAILURE
    }
}
