/*
 * Declares the callbacks that tell an implementer how a car connection progresses, from Wi-Fi
 * joining, token requests and pairing failure through network changes, head-unit connection
 * changes and a successful handshake.
 */
package app.connection;

import com.sysalio.carconnection.configuration.CarConnectionHeadUnit;
import com.sysalio.carconnection.connection.CarConnectionHMIType;
import com.sysalio.carconnection.connection.CarConnectionState;
import com.sysalio.carconnection.connection.NetworkConnectionState;
import com.sysalio.carconnection.connection.NetworkConnectionType;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;

/**
 * Interface for connection updates
 */
public interface ConnectionListener {

    /**
     * Same callbacks as ConnectionObserver, but without onCompanionDevicePairingRequired.
     */
    void onVinReceived(String vin);

    void onConnectingToCarWiFi(String ssid);

    /**
     * Together with the three identifiers, the head unit's time is passed as a long, and
     * newTokenRequired is a flag the implementer receives as given.
     */
    void onTokenRequired(String headUnitId, long headUnitTime, String lifeCycleId, String installationId, boolean newTokenRequired);

    void onPairingAborted(CarConnectionError pairingError);

    void onNetworkChanged(NetworkConnectionType networkConnectionType, NetworkConnectionState networkConnectionState);

    /**
     * Delivers head unit, HMI type and state together, the same three values that
     * HeadUnitConnection exposes through its getters.
     */
    void onConnectionChanged(CarConnectionHeadUnit carConnectionHeadUnit, CarConnectionHMIType carConnectionHMIType, CarConnectionState carConnectionState);

    void onHandshakeSuccess(CarConnectionHeadUnit carConnectionHeadUnit);

}
