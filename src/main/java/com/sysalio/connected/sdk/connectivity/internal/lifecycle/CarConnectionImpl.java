/*
 * Ties one car-level connection state machine and several per-service state machines together
 * behind the CarConnection interface, sending each call either to the shared CarConnectionContext
 * or to the service context chosen by service type. The constructor registers a car state machine
 * listener on the event aggregator for the life of the object, while per-service listeners are
 * registered and removed as client listeners come and go. start() and stop() bracket a session:
 * they start and stop the aggregator, toggle the Bluetooth coex client, register or unregister the
 * Wifi broadcast receiver and drive the state machines. The Wifi scanner has its own start and
 * stop pair, guarded by a second lock and flag.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import logging.Logger2;

import com.sysalio.connected.coex.client.BluetoothCoexClient;
import com.sysalio.connected.sdk.connectivity.WifiService;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarConnectionStateMachine;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarConnectionStateMachineListener;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection.ServiceConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection.ServiceConnectionStateMachine;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection.ServiceConnectionStateMachineListener;
import com.sysalio.connected.sdk.connectivity.internal.wifi.WifiBroadcastReceiver;
import com.sysalio.connected.sdk.connectivity.lifecycle.AppgatewayServiceConnectionListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.ArServiceConnectionListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection;
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionListener;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentialsProvider;
import com.sysalio.connected.sdk.connectivity.wifiscanner.DeviceStateReceiver;
import com.sysalio.connected.sdk.connectivity.wifiscanner.Policy;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventAggregator;
import com.sysalio.connected.sdk.internal.connectivity.protocol.UserConsentRequestMessage;
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;
import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.AdapterConnectionException;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter;
import com.sysalio.connected.sdk.util.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * CarConnection implementation which offers several interactions with the
 * underlying OS affecting the connectivity to the HeadUnit via Wifi.<br>
 * Additionally this {@link CarConnection} handles the communication over
 * {@link BluetoothCoexClient} to keep the Bluetooth connection alive while
 * using Wifi.
 */
class CarConnectionImpl implements CarConnection {

    private final CarConnectionStateMachine mCarConnectionStateMachine;

    /**
     * Looked up by service type in getAdapter and in the listener methods. A type with no entry
     * leads to a warning or a null adapter rather than an exception.
     */
    private final Map<ConnectionManagerProvider.ServiceConnectionType, ServiceConnectionContext> mServiceConnectionContextMap;

    private final CarConnectionContext mCarConnectionContext;

    private final InternalConnectionEventAggregator mEventAggregator;

    private final ContextWrapper mContext;

    /**
     * Keyed by service state machine, and each value is a listener wrapping that same machine. It
     * is filled once in the constructor and only read afterwards, to pick the listener to register
     * or remove on the aggregator and to stop every machine.
     */
    private final Map<ServiceConnectionStateMachine, ServiceConnectionStateMachineListener> mServiceConnectionStateMachines = new HashMap<>();

    private final WifiBroadcastReceiver mWifiBroadcastReceiver;
    /**
     * May be null; start() and stop() then skip activation and deactivation.
     */
    private final BluetoothCoexClient mBluetoothCoexClient;

    private final DeviceStateReceiver mDeviceStateReceiver;

    /**
     * Read and written only inside synchronized (mWifiBroadcastReceiver), so concurrent start()
     * and stop() calls cannot both register or both unregister the Wifi receiver. It stays false
     * if registration threw, which lets the next start() retry.
     */
    private boolean mIsReceiverRegistered = false;
    /**
     * Guarded by the mDeviceStateReceiver monitor in startWifiScanner and stopWifiScanner,
     * separately from the flag above.
     */
    private boolean mIsDeviceStateReceiverRegistered = false;

    /**
     * Constructor injecting all required dependencies for the functionality.
     * 
     * @param eventAggregator
     *            The internal EventAggregator, which distributes
     *            {@link InternalConnectionEvent} to specialized listeners, that
     *            have been registered.
     * @param carConnectionContext
     *            The <code>CarConnectionContext</code> on which actions can be
     *            performed.
     * @param carConnectionStateMachine
     *            The main <code>CarConnectionStateMachine</code> itself.
     * @param serviceConnectionContextMap
     *            The map allowing to retrieve the
     *            <code>ServiceConnectionContext</code> used for a specific
     *            adapter type.
     * @param bluetoothCoexClient
     *            The BluetoothCoexClient communicates with the HeadUnit via
     *            Bluetooth to keep the BT connection alive in case the Wifi
     *            connection to the HeadUnit changes or is lost.
     * @param wifiBroadcastReceiver
     *            handles <code>WifiManager</code> related status intents.
     * @param connectionStateMachineSCMap
     *            used to create a {@link ServiceConnectionStateMachineListener} for each state machine.
     * @param context
     *            Finally the mContext is needed for the registration of the
     *            mWifiBroadcastReceiver to the mContext as well as various
     *            other system service interaction within the ConnectionContext.
     * @param deviceStateReceiver
     *            <code>DeviceStateReceiver</code> used to start/stop the wifi scanner.
     */
    public CarConnectionImpl(final InternalConnectionEventAggregator eventAggregator,
                             final CarConnectionContext carConnectionContext,
                             final CarConnectionStateMachine carConnectionStateMachine,
                             final Map<ConnectionManagerProvider.ServiceConnectionType, ServiceConnectionContext> serviceConnectionContextMap,

                             final BluetoothCoexClient bluetoothCoexClient, final WifiBroadcastReceiver wifiBroadcastReceiver,
                             final Map<ConnectionManagerProvider.ServiceConnectionType, ServiceConnectionStateMachine> connectionStateMachineSCMap,
                             final ContextWrapper context,
                             final DeviceStateReceiver deviceStateReceiver) {
        mEventAggregator = eventAggregator;
        mServiceConnectionContextMap = serviceConnectionContextMap;
        // This car state machine listener is never removed by this class, unlike the per-service
        // listeners, which follow listener registration.
        mEventAggregator.register(
                new CarConnectionStateMachineListener(carConnectionStateMachine, carConnectionContext, new WifiCredentialsProvider()));
        mCarConnectionContext = carConnectionContext;
        mCarConnectionStateMachine = carConnectionStateMachine;
        mBluetoothCoexClient = bluetoothCoexClient;
        mWifiBroadcastReceiver = wifiBroadcastReceiver;
        mContext = context;
        mDeviceStateReceiver = deviceStateReceiver;

        // create a listener list
        for (final ConnectionManagerProvider.ServiceConnectionType serviceConnectionType : connectionStateMachineSCMap.keySet()) {
            // Adds one entry per service type. If the same machine instance is listed under two
            // types, the second put replaces the first listener and leaves a single entry for that
            // machine.
            mServiceConnectionStateMachines
                    .put(connectionStateMachineSCMap.get(serviceConnectionType),
                            new ServiceConnectionStateMachineListener(connectionStateMachineSCMap.get(serviceConnectionType)));
        }
    }

    /**
     * Each concrete listener will contain a concrete adapter, identified by this method.
     *
     * @param listener The concrete listener used to identify the type of service
     */
    private ConnectionManagerProvider.ServiceConnectionType getServiceTypeByCarConnectionListener(final CarConnectionListener listener) {
        // The AR check comes first, so a listener implementing both listener interfaces is treated
        // as AR. Any other listener maps to UNKNOWN.
        if (listener instanceof ArServiceConnectionListener) {
            return ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AR;
        } else if (listener instanceof AppgatewayServiceConnectionListener) {
            return ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AG;
        }
        return ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_UNKNOWN;
    }


    /**
     * Identifies the adapter type. An adapter is treated as one of the following types:
     * ArService, AgService, Pairing
     *
     * @param adapterClass of the adapter which type needs to be identified
     * @param <T>          generic Adapter class derived from {@link Adapter}
     */
    private <T extends Adapter> ConnectionManagerProvider.ServiceConnectionType identifyTypeForAdapter(Class<T> adapterClass) {
        // AG is the fallback: an adapter that is neither named exactly ArAdapter nor in a pairing
        // package is served by the AG context.
        ConnectionManagerProvider.ServiceConnectionType serviceConnectionType = ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AG;

        // An exact simple-name match, checked before the package test, so a class named ArAdapter
        // inside the pairing package still resolves to AR.
        if (adapterClass.getSimpleName().equals("ArAdapter")) {
            serviceConnectionType = ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AR;
        } else if (adapterClass.getPackage().getName().contains("com.sysalio.connected.sdk.remoting.pairing")) {
            serviceConnectionType = ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_PAIRING;
        }
        return serviceConnectionType;
    }

    /**
     * Registers the right (service type) listener to the event aggregator.
     *
     * @param serviceConnectionType represents the type of the service provided for.
     */
    private void registerServiceConnectionSMListener(final ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        // Because of the break, only the first machine whose type matches gets its listener
        // registered. HashMap iteration order is unspecified, so with two machines of the same
        // type, which one is chosen is not fixed. If no machine reports the type, nothing is
        // registered.
        for (final ServiceConnectionStateMachine serviceConnectionStateMachine : mServiceConnectionStateMachines.keySet()) {
            if (serviceConnectionType.equals(serviceConnectionStateMachine.getServiceConnectionType())) {
                Logger2.info("registerServiceConnectionSMListener(%s)", serviceConnectionStateMachine.getServiceConnectionType().getShortName());
                mEventAggregator.register(mServiceConnectionStateMachines.get(serviceConnectionStateMachine));
                break;
            }
        }
    }

    /**
     * Stops all service connection state machines and the car connection state machine.
     */
    private void stopStateMachines() {
        // The service machines are stopped before the car machine, in the map's iteration order.
        for (final ServiceConnectionStateMachine serviceConnectionStateMachine : mServiceConnectionStateMachines.keySet()) {
            serviceConnectionStateMachine.onStopConnection();
        }
        mCarConnectionStateMachine.onStopConnection();
    }

    /**
     * Unregisters the right (service type) listener from the {@link InternalConnectionEventAggregator}
     *
     * @param serviceConnectionType represents the type of the service provided for.
     */
    private void unregisterServiceConnectionSMListener(final ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        // Mirrors registerServiceConnectionSMListener and removes only the listener of the first
        // matching machine. The map is not modified after construction, so the iteration finds the
        // same machine the registration found.
        for (final ServiceConnectionStateMachine serviceConnectionStateMachine : mServiceConnectionStateMachines.keySet()) {
            if (serviceConnectionType.equals(serviceConnectionStateMachine.getServiceConnectionType())) {
                mEventAggregator.remove(mServiceConnectionStateMachines.get(serviceConnectionStateMachine));
                break;
            }
        }
    }

    @Override
    public void deleteClientCertificates() {
        Logger2.info("deleteClientCertificates()");
        mCarConnectionContext.deleteAllCertificates();
    }

    @Override
    public void enableWifi() {
        mCarConnectionContext.enableWifi();
    }

    @Override
    public void start() {
        // stop() uses the same monitor, so a start and a stop on different threads run one after
        // the other and do not interleave receiver registration and state machine calls.
        synchronized (mWifiBroadcastReceiver) {
            // The aggregator is started first here and is also the first thing stop() stops.
            mEventAggregator.start();
            if (mBluetoothCoexClient != null) {
                mBluetoothCoexClient.activate();
            }
            // The flag ensures that repeated start() calls register the receiver only once. On an
            // exception the error is only logged, and start() goes on without the receiver while
            // the flag stays false.
            if (!mIsReceiverRegistered) {
                try {
                    mContext.registerReceiverExported(mWifiBroadcastReceiver, mWifiBroadcastReceiver.getIntentFilter());
                    mIsReceiverRegistered = true;
                } catch (final Exception e) {
                    Logger2.exception(e);
                }
            }

        // Monitoring and the receiver are set up before the state machine is asked to start the
        // connection.
        mCarConnectionContext.startWifiConnectionStateMonitoring();

            // Hands control to the car state machine; its current state decides what starting the
            // connection does.
            mCarConnectionStateMachine.onStartConnection();
            // The identity hash in the log tells separate CarConnectionImpl instances apart.
            Logger2.debug("CarConnection.start() ID: %d", System.identityHashCode(this));
        }
    }

    @Override
    public void start(final CarConnectionListener... carConnectionListeners) {
        // Used only for the log line, which ends in a trailing separator; two listeners A and B
        // log as "A, B, ".
        StringBuilder listenerList = new StringBuilder();
        for (final CarConnectionListener carConnectionListener : carConnectionListeners) {
            // Each listener is removed from every path before it is added again, so a repeated
            // start with the same listener runs the registration sequence from a removed state.
            unregisterCarConnectionListener(carConnectionListener);
            registerCarConnectionListener(carConnectionListener);
            listenerList.append(carConnectionListener.getClass().getSimpleName()).append(", ");
        }
        Logger2.debug("Service Connection Lifecycle - CarConnection.start(%s)", listenerList.toString());
        // With no listeners passed, this is just start().
        start();
    }

    @Override
    public void stop() {
        synchronized (mWifiBroadcastReceiver) {
            // The aggregator is stopped before the state machines are told to stop.
            mEventAggregator.stop();
            // start() starts only the car machine, but stop() also stops every service state
            // machine.
            stopStateMachines();
            if (mBluetoothCoexClient != null) {
                mBluetoothCoexClient.deactivate();
            }
            // Only unregisters what start() registered. The flag is reset only on success, so
            // after a failed unregister a later stop() tries again and start() skips
            // re-registering.
            if (mIsReceiverRegistered) {
                try {
                    mContext.unregisterReceiver(mWifiBroadcastReceiver);
                    mIsReceiverRegistered = false;
                } catch (final Exception e) {
                    Logger2.exception(e);
                }
            }
            // The counterpart of startWifiConnectionStateMonitoring in start(); it runs even when
            // unregistering the receiver failed.
            mCarConnectionContext.stopWifiConnectionStateMonitoring();
        }
    }

    @Override
    public <T extends Adapter> T getAdapter(final Class<T> adapterClass) throws AdapterConnectionException {
        // A null class is rejected with an unchecked exception, not AdapterConnectionException.
        if (null == adapterClass) {
            throw new IllegalArgumentException("Param adapterClass is null");
        }
        T adapter = null;
        // Tests exact class equality, so a subclass of VehicleInfoAdapter is not matched here. It
        // goes through the type lookup below and falls back to AG unless it is named ArAdapter or
        // lives in a pairing package.
        if (VehicleInfoAdapter.class.equals(adapterClass)) {
            VehicleInfoAdapter vehicleInfoAdapter = mCarConnectionContext.getVehicleInfoAdapter();
            if (null != vehicleInfoAdapter) {
                // If the car context has no VehicleInfoAdapter, the method returns null.
                adapter = adapterClass.cast(vehicleInfoAdapter);
            }
        } else {
            ConnectionManagerProvider.ServiceConnectionType serviceConnectionType = identifyTypeForAdapter(adapterClass);
            // Pairing adapters are never served here; the method returns null for them.
            if (!serviceConnectionType.equals(ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_PAIRING)) {
                ServiceConnectionContext serviceConnectionContext = mServiceConnectionContextMap.get(serviceConnectionType);
                if (null != serviceConnectionContext) {
                    adapter = serviceConnectionContext.getAdapter(adapterClass);
                } else {
                    Logger2.warn("getAdapter(%s) ServiceConnectionContext is null for ServiceConnectionType %s", adapterClass, serviceConnectionType);
                }
            }
        }
        // Null means no adapter: the car context had no VehicleInfoAdapter, the type was pairing,
        // the service context was missing, or the service context itself returned null.
        return adapter;
    }

    @Override
    public void registerCarConnectionListener(final CarConnectionListener connectionListener) {
        Logger2.debug("registerCarConnectionListener(%s)", connectionListener);
        if (connectionListener != null) {
            // For example, an ArServiceConnectionListener gives AR, so the AR machine's listener
            // is put on the aggregator and the AR service context receives the listener.
            ConnectionManagerProvider.ServiceConnectionType serviceType = getServiceTypeByCarConnectionListener(connectionListener);
            // adapt the listener to the state machine
            registerServiceConnectionSMListener(serviceType);

            // The car context receives every non-null listener, whatever its type, including
            // listeners that map to UNKNOWN.
            mCarConnectionContext.registerCarConnectionListener(connectionListener);
            ServiceConnectionContext serviceConnectionContext = mServiceConnectionContextMap.get(serviceType);
            // If the map holds no context for the type, the listener stays registered with the car
            // context only, and a warning is logged.
            if (serviceConnectionContext != null) {
                serviceConnectionContext.registerCarConnectionListener(connectionListener);
            } else {
                Logger2.warn("ServiceConnectionContext for Type %s is null", serviceType);
            }

        } else {
            // A null listener is logged and ignored; nothing is thrown.
            Logger2.error("registerCarConnectionListener(): provided listener shall not be null");
        }
    }

    @Override
    public void sendHeadUnitInfoRequest() {
        Logger2.info("sendHeadUnitInfoRequest()");
        mCarConnectionContext.sendHeadUnitInfoRequest();
    }

    @Override
    public void setJwtToken(final String jwtToken, final byte[] appIcon, final byte[] certificateChain) {
        // token material is not written to the log
        Logger2.info("setJwtToken(%s)", jwtToken);
        mCarConnectionContext.setJwtToken(jwtToken, appIcon, certificateChain);
    }

    /**
     * Not an interface override. It only delegates, so any IllegalArgumentException named in the
     * signature can only come from the car context call.
     */
    public void setPairingConfig(final PairingConfiguration pairingConfig) throws IllegalArgumentException {
        mCarConnectionContext.setPairingConfig(pairingConfig);
    }

    @Override
    public void setWifiCredentials(final String ssid, final String password) {
        try {
            // The SSID and password are wrapped in WifiCredentials with a null third argument. A
            // WifiException is logged with its message and not passed on, so the caller cannot
            // tell from this method whether the save or the connection failed.
            mCarConnectionContext.saveAndConnectToWifi(new WifiCredentials(ssid, password, null), Boolean.TRUE);
        } catch (WifiService.WifiException e) {
            Logger2.error(e.getErrorMessage());
        }
    }

    @Override
    public void shouldUseVehicleWifiHotspot(final boolean shouldUseVehicleWifiHotspot) {
        mCarConnectionContext.shouldUseVehicleWifiHotspot(shouldUseVehicleWifiHotspot);
    }

    @Override
    public void startWifiScanner(final Policy policy) {
        // Locks on the scanner receiver's own monitor rather than the one used by start() and
        // stop(), so scanner calls do not wait on a connection start or stop.
        synchronized (mDeviceStateReceiver) {

            // Registers with the context and the aggregator only once. The flag is set only after
            // both calls succeed, so a failure leaves it false and the next call retries.
            if (!mIsDeviceStateReceiverRegistered) {
                try {
                    mContext.registerReceiverExported(mDeviceStateReceiver, mDeviceStateReceiver.getIntentFilter());
                    mEventAggregator.register(mDeviceStateReceiver);
                    mIsDeviceStateReceiverRegistered = true;
                } catch (final Exception e) {
                    Logger2.exception(e);
                }
            }
            // Applied on every call, even when registration just failed or had already happened,
            // so calling again with another policy updates a scanner that is already registered.
            mDeviceStateReceiver.setPolicyBasedOnUser(policy);
        }
    }

    @Override
    public void stopWifiScanner() {
        synchronized (mDeviceStateReceiver) {
            // Scanning is stopped before the receiver is removed.
            mDeviceStateReceiver.stopScanning();
            try {
                // Cleared before unregistering, so even if unregistering throws, the next
                // startWifiScanner registers again.
                mIsDeviceStateReceiverRegistered = false;
                // An exception here is logged and also skips the aggregator removal on the next
                // line.
                mContext.unregisterReceiver(mDeviceStateReceiver);
                mEventAggregator.remove(mDeviceStateReceiver);
            } catch (final Exception e) {
                Logger2.exception(e);
            }
        }
    }

    @Override
    public void triggerUserConsentRequest(final String appName, final String deviceName, final boolean force,
                                          final String clientType) {
        Logger2.info("triggerUserConsentRequest(%s,%s,%s,%s)", appName, deviceName, force, clientType);
        // clientType must not be null, because matches is called on it. A mismatch only logs a
        // warning, and the request is still forwarded below.
        if (!clientType.matches(UserConsentRequestMessage.Companion.getClientTypeRegex())) {
            Logger2.warn(
                    "The clientType does not match the Regex %s." +
                            " The message will be sent to the HU, but will most likely end in an InvalidArgument error",
                    UserConsentRequestMessage.Companion.getClientTypeRegex());
        }
        mCarConnectionContext.triggerUserConsentRequest(appName, deviceName, force, clientType);
    }

    @Override
    public void triggerWifiCredentialsExchangeRequest() {
        Logger2.info("triggerWifiCredentialsExchangeRequest()");
        mCarConnectionContext.triggerWifiCredentialsExchangeRequest();
    }

    @Override
    public void unregisterCarConnectionListener(final CarConnectionListener connectionListener) {
        Logger2.debug("unregisterCarConnectionListener(%s)", connectionListener);
        if (connectionListener != null) {
            // Uses the same type mapping as registration, so each call undoes the matching
            // register call for the same service machine listener, the car context and the service
            // context entry.
            ConnectionManagerProvider.ServiceConnectionType serviceType = getServiceTypeByCarConnectionListener(connectionListener);

            // remove the listener from the state machine
            // unregister service connection state machine listener based on the service type
            unregisterServiceConnectionSMListener(serviceType);

            mCarConnectionContext.unregisterCarConnectionListener(connectionListener);
            ServiceConnectionContext serviceConnectionContext = mServiceConnectionContextMap.get(serviceType);
            if (serviceConnectionContext != null) {
                serviceConnectionContext.unregisterCarConnectionListener(connectionListener);
            } else {
                // Logged when the map has no service context for the type; the listener has still
                // been removed from the car context above.
                Logger2.warn("ServiceConnectionContext for Type %s", serviceType);
            }
        } else {
            Logger2.error("unregisterCarConnectionListener(): provided listener shall not be null");
        }
    }

}
