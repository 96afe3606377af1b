package com.sysalio.connected.sdk.internal.connectivity.transport;

import com.sysalio.connected.sdk.internal.remoting.ConnectionManagerProviderBase;

/**
 * A transport service for "normal" wifi connections.
 */
public class WifiTransportService extends AbstractTransportService {

    private static final int TIMEOUT = 5000;
    private final String mIpAddress;
    private final int mPort;
    private final ConnectionManagerProviderBase.SocketBinder mSocketBinder;

    /**
     * Constructs a transport service for wifi connections.
     * @param ipAddress the IP address to connect to.
     * @param port the port to connect to.
     * @param socketBinder the object to call back before connecting (bind to a network before
     *        establishing a connection
     */
    public WifiTransportService(String ipAddress, int port,
            ConnectionManagerProviderBase.SocketBinder socketBinder) {

        mIpAddress = ipAddress;
        mPort = port;
        mSocketBinder = socketBinder;
    }

    @Override
    public DeviceManagerSocket getDeviceManagerSocket() {
        return new WifiDeviceManagerSocket(mIpAddress, mPort, TIMEOUT, mSocketBinder);
    }

    @Override
    public TransportServiceType getTransportServiceType() {
        return TransportServiceType.WIFI;
    }
}
