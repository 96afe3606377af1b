package com.sysalio.connected.sdk.remoting.devicelink;

import com.sysalio.connected.sdk.remoting.Adapter;

/** DeviceLink: connections from the phone to the apps of the head unit, with data by key. */
public interface DeviceLinkAdapter extends Adapter {

    Integer connect(String oapApplicationIdentifier, String ceHmiControllerId) throws DeviceLinkServiceException;

    void disconnect(int handler) throws DeviceLinkServiceException;

    void sendData(int handler, String target, byte[] data) throws DeviceLinkServiceException;

    Integer sendDataAcknowledged(Integer handler, String target, byte[] data) throws DeviceLinkServiceException;

    void subscribeListener(DevicelinkAdapterListener listener);

    void unsubscribeListener(DevicelinkAdapterListener listener);
}
