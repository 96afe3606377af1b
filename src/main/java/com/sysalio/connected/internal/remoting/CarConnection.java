package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.Version;
import com.sysalio.connected.internal.remoting.etch.EtchCarConnection;
import com.sysalio.connected.internal.remoting.etch.HMIInfo;

/**
 * May be used to carry out basic connection management task as well as to access remote services.
 */
public abstract class CarConnection {

    /** Name of the DIAGNOSE adapter. */
    public static final String DIAGNOSE_ADAPTER = "DIAGNOSE_ADAPTER";

    /** Name of the AM adapter. */
    public static final String AM_ADAPTER = "AM_ADAPTER";

    /** Name of the Voice recording adapter. */
    public static final String VOICE_RECORDING_ADAPTER = "VOICE_RECORDING_ADAPTER";

    /** Name of the PIA adapter. */
    public static final String PIA_ADAPTER = "PIA_ADAPTER";

    /** Name of the CDS adapter. */
    public static final String CDS_ADAPTER = "CDS_ADAPTER";

    /** Name of the MAP adapter. */
    public static final String MAP_ADAPTER = "MAP_ADAPTER";

    /** Name of the RHMI adapter. */
    public static final String RHMI_ADAPTER = "RHMI_ADAPTER";

    /** Name of the PERSIST adapter. */
    public static final String PERSIST_ADAPTER = "PERSIST_ADAPTER";

    /** Name of the CAPABILITY adapter. */
    public static final String CAPABILITY_ADAPTER = "CAPABILITY_ADAPTER";

    /** Name of the VOICE adapter. */
    public static final String VOICE_ADAPTER = "VOICE_ADAPTER";

    /** Name of the VEHICLE_DIAGNOSTICS adapter. */
    public static final String VEHICLE_DIAGNOSTICS_ADAPTER = "VEHICLE_DIAGNOSTICS_ADAPTER";

    /** Name of the REMOTE_CONTROL adapter. */
    public static final String REMOTE_CONTROL_ADAPTER = "REMOTE_CONTROL_ADAPTER";

    /** Name of the SAS adapter. */
    public static final String SAS_ADAPTER = "SAS_ADAPTER";

    /** Name of the LIMITATION adapter. */
    public static final String LIMITATION_ADAPTER = "LIMITATION_ADAPTER";

    /** Name of the AUDIO adapter. */
    public static final String AUDIO_ADAPTER = "AUDIO_ADAPTER";

    /**
     * Creates a new {@code CarConnection} object which can be used to access the platform services.
     * 
     * @param carContext
     *            The calling applications context.
     * @param carHost
     *            The hostname/ip address as a {@link String}.
     * @param carPort
     *            The port.
     * @param timeoutMilis
     *            The timeout.
     * @return The newly created {@link CarConnection} object.
     */
    public static CarConnection createCarConnection(CarContext carContext, String carHost,
            int carPort, int timeoutMilis) {
        // The concrete type is always EtchCarConnection, while callers hold only the abstract
        // type. Host, port and timeout are handed to its constructor unchanged and are not checked
        // here, so a null host or an out-of-range port reaches it as given.
        return new EtchCarConnection(carContext, carHost, carPort, timeoutMilis);
    }

    /**
     * Disconnects from the car.
     * 
     * @param reasonCode
     *            Disconnection reason.
     * @throws ConnectionException
     *             if disconnecting fails.
     */
    public abstract void disconnect(int reasonCode) throws ConnectionException;

    /**
     * Connects to the car.
     * 
     * @param reasonCode
     *            Connection reason.
     * @throws ConnectionException
     *             if connecting fails.
     */
    public abstract void connect(int reasonCode) throws ConnectionException;

    /**
     * Returns a reference to a specific service. The specific type of the returned {@link Object}
     * is defined by the provided {@code serviceName} parameter.
     * 
     * @param serviceName
     *            the name of the service to return
     * @return the specific service
     */
    public abstract Object getService(final String serviceName);

    /**
     * Return the current version.
     * 
     * @return the version
     */
    public abstract Version getVersion();

    /**
     * Return the current HMI information.
     * 
     * @return the {@link HMIInfo} object
     */
    public abstract HMIInfo getHmiInfo();

}
