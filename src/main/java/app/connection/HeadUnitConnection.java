package app.connection;

import com.sysalio.carconnection.configuration.CarConnectionHeadUnit;
import com.sysalio.carconnection.connection.CarConnectionHMIType;
import com.sysalio.carconnection.connection.CarConnectionState;

/**
 * Read-only state accessors, plus start and stop for the connection lifecycle.
 */
public interface HeadUnitConnection {


    /**
     * @return the head unit
     */
    CarConnectionHeadUnit getHeadUnit();

    /**
     * Indicates the current HMI type
     *
     * @return the hmi type
     */
    CarConnectionHMIType getHmiType();

    /**
     * The connection state
     *
     * @return the connection state
     */
    CarConnectionState getConnectionState();

    /**
     * Starts the connection
     */
    void start();

    /**
     * Stops the connection
     */
    void stop();
}
