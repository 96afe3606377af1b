package com.sysalio.connected.sdk.remoting;

import java.util.Map;

/** Gives the connection managers of the head unit's services, by service type. */
public interface ConnectionManagerProvider {

    /** The services that a connection manager connects to. */
    enum ServiceConnectionType {
        SERVICE_CONNECTION_AG("AG"),
        SERVICE_CONNECTION_AR("AR"),
        SERVICE_CONNECTION_PAIRING("PAIRING"),
        SERVICE_CONNECTION_UNKNOWN("UNKNOWN");

        private final String mShortName;

        ServiceConnectionType(String shortName) {
            mShortName = shortName;
        }

        public String getShortName() {
            return mShortName;
        }
    }

    /** The connection manager of the provider's own service. */
    ConnectionManager get();

    ConnectionManager get(ServiceConnectionType serviceConnectionType);

    Map<ServiceConnectionType, ConnectionManager> getAll();

    int getLifecycleId(ServiceConnectionType serviceConnectionType);
}
