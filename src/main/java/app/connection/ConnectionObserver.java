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
public interface ConnectionObserver {

    /**
     * Same callbacks as ConnectionListener, plus onDisconnected.
     */
    void onMessage(String message);

    void onWarning(String warning);

    void onRequest(String requestId, long l, String topic, String message, boolean b);

    void onError(CarConnectionError carConnectionError);

    void onNetworkChanged(NetworkConnectionType networkConnectionType, NetworkConnectionState networkConnectionState);

    void onConnectionChanged(CarConnectionHeadUnit carConnectionHeadUnit, CarConnectionHMIType carConnectionHMIType, CarConnectionState carConnectionState);

    void onHeadUnitChanged(CarConnectionHeadUnit carConnectionHeadUnit);

    /**
     * Called when the connection is gone. This callback exists only on this interface, not on
     * ConnectionListener.
     */
    void onDisconnected();

}
