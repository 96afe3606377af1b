package com.sysalio.connected.sdk.remoting.devicelink;

import com.sysalio.cegateway.CeGateway;

/** A DeviceLink call that the head unit refused, with its reason. */
public class DeviceLinkServiceException extends RuntimeException {

    private final CeGateway.DL_ServiceExceptionReason mReason;

    public DeviceLinkServiceException(CeGateway.DL_ServiceException cause) {
        super(cause);
        mReason = cause.getReason();
    }

    public CeGateway.DL_ServiceExceptionReason getReason() {
        return mReason;
    }
}
