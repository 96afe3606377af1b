/*
 * Turns the gateway's RSU service exception, or a reason given directly, into an unchecked
 * exception whose message shows only the translated reason.
 */
package com.sysalio.connected.sdk.internal.remoting.rsu;

import com.sysalio.cegateway.CeGateway;

public class RsuServiceException extends RuntimeException {

    private final Reason mReason;

    public RsuServiceException(CeGateway.RSU_ServiceException etchException) {
        // Reuses the gateway exception's stack trace so the wrapper points to where the original
        // was thrown.
        setStackTrace(etchException.getStackTrace());
        CeGateway.RSU_ServiceExceptionReason reason = etchException.getReason();
        if (reason != null) {
            mReason = Reason.fromEtchRsuServiceExceptionReason(reason);
        } else {
            mReason = null;
        }
    }

    public RsuServiceException(Reason reason) {
        this.mReason = reason;
    }

    @Override
    public String getMessage() {
        return String.format("reason=%s", mReason);
    }

    public Reason getReason() {
        return mReason;
    }

    public enum Reason {
        ANOTHER_SOURCE_ACTIVE, INTERNAL_ERROR;

        /**
         * Only ANOTHER_SOURCE_ACTIVE is translated; every other gateway reason yields null, so
         * INTERNAL_ERROR comes only from the Reason constructor.
         */
        public static Reason fromEtchRsuServiceExceptionReason(CeGateway.RSU_ServiceExceptionReason etchRsuServiceExceptionReason) {
            if (etchRsuServiceExceptionReason == CeGateway.RSU_ServiceExceptionReason.ANOTHER_SOURCE_ACTIVE) {
                return ANOTHER_SOURCE_ACTIVE;
            } else {
                return null;
            }
        }
    }
}
