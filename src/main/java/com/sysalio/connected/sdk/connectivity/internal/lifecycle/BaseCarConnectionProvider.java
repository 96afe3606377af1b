/*
 * Assembles a CarConnection for an MGU head unit, a VM head unit or a mock. The three public
 * builders differ mainly in the Wi-Fi service, pairing provider and DeviceManager transport they
 * pick, then pass everything to createCarConnection. It builds the pairing chain, the
 * DeviceManager service, the car connection context and state machine, and one service connection
 * context and state machine per supported service type. The static helpers check the client ACL,
 * bind sockets to the car Wi-Fi network and create the Bluetooth handshake and its coex client,
 * both null where the device has no Bluetooth adapter.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;

import com.sysalio.connected.coex.client.BluetoothCoexClient;
import com.sysalio.connected.coex.client.BluetoothCoexClientProvider;
import com.sysalio.connected.coex.client.SdkClient;
import com.sysalio.connected.coex.discovery.BluetoothVehicleController;
import com.sysalio.connected.sdk.connectivity.WifiService;
import com.sysalio.connected.sdk.connectivity.devicemanager.DeviceManagerService;
import com.sysalio.connected.sdk.connectivity.internal.PairingHelper;
import com.sysalio.connected.sdk.connectivity.internal.bluetooth.BluetoothMguIdcHandshake;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarConnectionContextConfig;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarConnectionContextImpl;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarConnectionStateMachine;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing.CarConnectionCertificateStore;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing.CarConnectionPairingHandler;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing.DefaultCarConnectionPairingConnectionManager;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing.RetryCarConnectionPairingConnectionManager;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection.ServiceConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection.ServiceConnectionContextImpl;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection.ServiceConnectionStateMachine;
import com.sysalio.connected.sdk.connectivity.internal.wifi.CarConnectionWifiHandler;
import com.sysalio.connected.sdk.connectivity.internal.wifi.WifiBroadcastReceiverProvider;
import com.sysalio.connected.sdk.connectivity.internal.wifi.WifiDependencyProvider;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.ProcessBinderImpl;
import com.sysalio.connected.sdk.connectivity.lifecycle.CarBrand;
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection;
import com.sysalio.connected.sdk.connectivity.wifiscanner.DeviceStateReceiver;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventAggregator;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventBroadcastNotifier;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ThreadPoolEventAggregatorProvider;
import com.sysalio.connected.sdk.internal.connectivity.persistence.VehicleNetworkInfoStore;
import com.sysalio.connected.sdk.internal.connectivity.persistence.VehicleNetworkInfoStoreProvider;
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandler;
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandlerProvider;
import com.sysalio.connected.sdk.internal.connectivity.protocol.DeviceManagerServiceImpl;
import com.sysalio.connected.sdk.internal.connectivity.protocol.PairingBroadcastReceiver;
import com.sysalio.connected.sdk.internal.connectivity.protocol.transport.DeviceManagerChannelImpl;
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider;
import com.sysalio.connected.sdk.internal.connectivity.transport.TransportService;
import com.sysalio.connected.sdk.internal.connectivity.transport.WifiTlsTransportService;
import com.sysalio.connected.sdk.internal.connectivity.transport.WifiTransportService;
import com.sysalio.connected.sdk.internal.remoting.ConnectionManagerProviderBase;
import com.sysalio.connected.sdk.internal.remoting.PairingConnectionManagerProvider;
import com.sysalio.connected.sdk.internal.remoting.PairingMockConnectionManagerProvider;
import com.sysalio.connected.sdk.internal.remoting.pairing.CertificateStoreUtil;
import com.sysalio.connected.sdk.internal.remoting.protocol.DeviceCapability;
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.util.BackgroundHandler;
import com.sysalio.connected.sdk.util.ContextWrapper;
import com.sysalio.connected.sdk.util.SdkVersionProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import logging.Logger2;

import org.apache.etch.bindings.java.transport.OnDataTransportObserver;

/**
 * Builds the {@link CarConnection} for a head unit, a VM head unit or a mock: the car connection
 * state machine with its Wi-Fi, DeviceManager login and pairing, and one service connection state
 * machine per service of the connection manager provider.
 */
public class BaseCarConnectionProvider {

    /**
     * Ports of the head unit's DeviceManager login (TLS over Wi-Fi) and of its pairing service. The
     * tree names neither, so these are this build's choice.
     */
    static final int DEVICE_MANAGER_PORT = 4008;
    static final int PAIRING_SERVICE_PORT = 4009;

    /**
     * The app's ACL is an X.509 certificate that the head unit checks at pairing time. A missing,
     * unreadable or expired ACL, or a missing application id, is refused here.
     */
    public static void checkAcl(final byte[] clientAcl, final String clientAclApplicationId)
            throws IllegalArgumentException {
        // The cheap checks run before any parsing; an empty array counts as missing, and so does
        // an empty id.
        if (clientAcl == null || clientAcl.length == 0) {
            throw new IllegalArgumentException("The client ACL is missing");
        }
        if (clientAclApplicationId == null || clientAclApplicationId.isEmpty()) {
            throw new IllegalArgumentException("The client ACL application id is missing");
        }
        // generateCertificate throws CertificateException for bytes that are no certificate, and
        // the cast throws ClassCastException for a non-X.509 one. checkValidity throws
        // CertificateExpiredException or CertificateNotYetValidException against the current
        // clock. Both are CertificateExceptions, so every failure becomes one
        // IllegalArgumentException that keeps the cause.
        try {
            final X509Certificate acl = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(clientAcl));
            acl.checkValidity();
        } catch (final CertificateException | ClassCastException e) {
            throw new IllegalArgumentException("The client ACL is not a valid certificate: " + e.getMessage(), e);
        }
    }

    /** Binds the sockets of the head unit connections to the car Wi-Fi network. */
    public static ConnectionManagerProviderBase.SocketBinder getSocketBinder(final Context context) {
        // The Wi-Fi service is looked up on every call to the binder, not once here, so each
        // socket is bound with the full Wi-Fi service returned at that moment.
        return socket -> WifiDependencyProvider.Companion.getFullWifiService(context).bindSocketToWifiNetwork(socket);
    }

    /** This app observes no transport bandwidth. */
    public static OnDataTransportObserver getDataTransportObserver() {
        // Always null.
        return null;
    }

    /** The Bluetooth handshake; null where the device has no Bluetooth adapter (emulators). */
    public static BluetoothMguIdcHandshake getBluetoothMguIdcHandshake(final Context context, final CarBrand carBrand) {
        // getDefaultAdapter is null on a device without Bluetooth. The null handshake is accepted
        // by getMguIdcCoexClient and createCarConnection.
        if (android.bluetooth.BluetoothAdapter.getDefaultAdapter() == null) {
            Logger2.notice("getBluetoothMguIdcHandshake(%s): no Bluetooth adapter", carBrand);
            return null;
        }
        // The application context is kept, so an Activity passed in is not held by the handshake.
        return new BluetoothMguIdcHandshake(context.getApplicationContext());
    }

    /** The coex client that runs the handshake when the coex server starts the MGU client. */
    public static BluetoothCoexClient getMguIdcCoexClient(final Context context, final BluetoothMguIdcHandshake handshake) {
        // Without a handshake there is no coex client, and the null goes on to CarConnectionImpl.
        return handshake != null ? BluetoothCoexClientProvider.getClient(context, handshake, SdkClient.MGU) : null;
    }

    /**
     * Real MGU head unit: the full Wi-Fi service, the pairing provider at serviceIp and
     * PAIRING_SERVICE_PORT, and the DeviceManager login through WifiTlsTransportService at
     * serviceIp and DEVICE_MANAGER_PORT, both with the socket binder.
     */
    public static CarConnection getMguCarConnection(final Context context, final String serviceIp,
            final DeviceCapability deviceCapability, final ConnectionManagerProvider connectionManagerProvider,
            final byte[] clientAcl, final String clientAclApplicationId, final BluetoothMguIdcHandshake handshake,
            final BluetoothCoexClient coexClient, final byte[] macAddress, final BtPairingHandlerProvider btPairingHandlerProvider,
            final ThreadPoolEventAggregatorProvider aggregatorProvider, final InstallationProvider installationProvider,
            final boolean enforceJwt, final CarBrand carBrand) {
        // Logs only whether a MAC address was given, not its bytes.
        Logger2.debug("getMguCarConnection(%s, mac given: %b)", serviceIp, macAddress != null);
        final ConnectionManagerProviderBase.SocketBinder socketBinder = getSocketBinder(context);
        final PairingConfiguration pairingConfig = getPairingConfiguration(context, clientAcl, clientAclApplicationId);
        return createCarConnection(context, serviceIp, deviceCapability, connectionManagerProvider, handshake,
                coexClient, btPairingHandlerProvider, aggregatorProvider, installationProvider, enforceJwt, carBrand,
                WifiDependencyProvider.Companion.getFullWifiService(context),
                new PairingConnectionManagerProvider(pairingConfig, serviceIp, PAIRING_SERVICE_PORT, context, socketBinder),
                new WifiTlsTransportService(serviceIp, DEVICE_MANAGER_PORT, socketBinder), pairingConfig);
    }

    /**
     * As the MGU connection, but with the VM Wi-Fi service; pairing and the DeviceManager login
     * still use WifiTlsTransportService and the socket binder.
     */
    public static CarConnection getVMCarConnection(final Context context, final String serviceIp,
            final DeviceCapability deviceCapability, final ConnectionManagerProvider connectionManagerProvider,
            final byte[] clientAcl, final String clientAclApplicationId, final BluetoothMguIdcHandshake handshake,
            final BluetoothCoexClient coexClient, final BtPairingHandlerProvider btPairingHandlerProvider,
            final ThreadPoolEventAggregatorProvider aggregatorProvider, final InstallationProvider installationProvider,
            final boolean enforceJwt, final CarBrand carBrand) {
        final ConnectionManagerProviderBase.SocketBinder socketBinder = getSocketBinder(context);
        final PairingConfiguration pairingConfig = getPairingConfiguration(context, clientAcl, clientAclApplicationId);
        return createCarConnection(context, serviceIp, deviceCapability, connectionManagerProvider, handshake,
                coexClient, btPairingHandlerProvider, aggregatorProvider, installationProvider, enforceJwt, carBrand,
                WifiDependencyProvider.Companion.getVmWifiService(context),
                new PairingConnectionManagerProvider(pairingConfig, serviceIp, PAIRING_SERVICE_PORT, context, socketBinder),
                new WifiTlsTransportService(serviceIp, DEVICE_MANAGER_PORT, socketBinder), pairingConfig);
    }

    /**
     * Mock head unit: the VM Wi-Fi service, the mock pairing provider without a socket binder, and
     * a WifiTransportService in place of WifiTlsTransportService, with a null binder.
     */
    public static CarConnection getMockCarConnection(final Context context, final String serviceIp,
            final DeviceCapability deviceCapability, final ConnectionManagerProvider connectionManagerProvider,
            final byte[] clientAcl, final String clientAclApplicationId, final BluetoothMguIdcHandshake handshake,
            final BluetoothCoexClient coexClient, final BtPairingHandlerProvider btPairingHandlerProvider,
            final ThreadPoolEventAggregatorProvider aggregatorProvider, final InstallationProvider installationProvider,
            final boolean enforceJwt, final CarBrand carBrand) {
        final PairingConfiguration pairingConfig = getPairingConfiguration(context, clientAcl, clientAclApplicationId);
        return createCarConnection(context, serviceIp, deviceCapability, connectionManagerProvider, handshake,
                coexClient, btPairingHandlerProvider, aggregatorProvider, installationProvider, enforceJwt, carBrand,
                WifiDependencyProvider.Companion.getVmWifiService(context),
                new PairingMockConnectionManagerProvider(pairingConfig, serviceIp, PAIRING_SERVICE_PORT, context),
                new WifiTransportService(serviceIp, DEVICE_MANAGER_PORT, null), pairingConfig);
    }

    /**
     * Starts from PairingHelper's default configuration for the ACL and Build.MODEL, then sets the
     * application id. The same object goes to the pairing provider and to the certificate store.
     */
    private static PairingConfiguration getPairingConfiguration(final Context context, final byte[] clientAcl,
            final String clientAclApplicationId) {
        final PairingConfiguration pairingConfig = PairingHelper.getDefaultConfiguration(context, clientAcl, Build.MODEL);
        pairingConfig.setApplicationId(clientAclApplicationId);
        return pairingConfig;
    }

    /**
     * Wires the parts around shared objects: one internal notifier, one car notifier, one vehicle
     * network store and one background handler. The handler goes to the retry pairing manager, the
     * DeviceManager channel and the car connection context, and the notifiers to the pairing,
     * Wi-Fi, context and service parts, so they all report through the same two.
     */
    private static CarConnection createCarConnection(final Context context, final String serviceIp,
            final DeviceCapability deviceCapability, final ConnectionManagerProvider connectionManagerProvider,
            final BluetoothMguIdcHandshake handshake, final BluetoothCoexClient coexClient,
            final BtPairingHandlerProvider btPairingHandlerProvider,
            final ThreadPoolEventAggregatorProvider aggregatorProvider, final InstallationProvider installationProvider,
            final boolean enforceJwt, final CarBrand carBrand, final WifiService wifiService,
            final PairingConnectionManagerProvider pairingProvider, final TransportService deviceManagerTransport,
            final PairingConfiguration pairingConfig) {
        // The application context, so the wrapper holds no Activity.
        final ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
        final InternalConnectionEventNotifier internalNotifier = new InternalConnectionEventBroadcastNotifier(context);
        // A new single-thread executor per car connection, so tasks the notifier submits to it run
        // one at a time in submission order; its broadcasts stay inside the app through
        // BaseBroadcastNotifier.
        final GenericCarConnectionNotifier carNotifier = new GenericCarConnectionNotifier(
                Executors.newSingleThreadExecutor(), new BaseBroadcastNotifier(context));
        // The handshake then sends BT_HANDSHAKE_SUCCESS through this same notifier, so the event
        // reaches this car connection's listeners.
        if (handshake != null) {
            handshake.setCarConnectionNotifier(carNotifier);
        }
        final InternalConnectionEventAggregator aggregator =
                aggregatorProvider.createInternalConnectionEventAggregator(context);
        final VehicleNetworkInfoStore store = VehicleNetworkInfoStoreProvider.getVehicleNetworkStore(context);
        final Handler handler = BackgroundHandler.getInstance().getBackgroundHandler();

        // Pairing chain, inside out: the default manager gets the pairing provider and a listener
        // that reports that service's state as SERVICE_CONNECTION_PAIRING through the internal
        // notifier; the retry manager wraps it with the background handler; the certificate store
        // works from pairingConfig.
        final CarConnectionPairingHandler pairingHandler = new CarConnectionPairingHandler(
                new RetryCarConnectionPairingConnectionManager(
                        new DefaultCarConnectionPairingConnectionManager(pairingProvider,
                                new InternalConnectionStateListener(
                                        ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_PAIRING,
                                        internalNotifier)),
                        handler),
                internalNotifier,
                new CarConnectionCertificateStore(new CertificateStoreUtil(), pairingConfig, internalNotifier));

        // The channel gets the background handler's looper and the caller's transport, TLS for MGU
        // and VM, plain for the mock. The Bluetooth pairing handler is null when
        // createBtPairingHandler failed.
        final DeviceManagerService deviceManagerService = new DeviceManagerServiceImpl(internalNotifier,
                installationProvider.createInstallation().id(context), deviceCapability, store,
                new DeviceManagerChannelImpl(handler.getLooper(), deviceManagerTransport),
                createBtPairingHandler(contextWrapper, btPairingHandlerProvider));

        // The Wi-Fi handler gets serviceIp along with the shared store and notifiers; the process
        // binder is built over ConnectivityManager, and the handshake may be null.
        final CarConnectionContextImpl carConnectionContext = new CarConnectionContextImpl(contextWrapper,
                deviceManagerService, internalNotifier, carNotifier, pairingHandler,
                new CarConnectionWifiHandler(store, wifiService, internalNotifier, carNotifier, serviceIp),
                new ProcessBinderImpl((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                        new SdkVersionProvider()),
                handler, new CarConnectionContextConfig(carBrand, enforceJwt), handshake);
        final CarConnectionStateMachine carConnectionStateMachine = new CarConnectionStateMachine(
                new BroadcastStateMachineStateChangedNotifier(context), carConnectionContext);

        final Map<ConnectionManagerProvider.ServiceConnectionType, ServiceConnectionContext> serviceContexts = new HashMap<>();
        final Map<ConnectionManagerProvider.ServiceConnectionType, ServiceConnectionStateMachine> serviceMachines = new HashMap<>();
        // One context and one state machine per service type, keyed by type in two maps. An
        // UNKNOWN provider gives AG and AR, so two entries in each map; any other provider gives
        // exactly one.
        for (final ConnectionManagerProvider.ServiceConnectionType type : getServiceTypes(connectionManagerProvider)) {
            final ServiceConnectionContextImpl serviceContext = new ServiceConnectionContextImpl(internalNotifier,
                    carNotifier, connectionManagerProvider, type);
            serviceContexts.put(type, serviceContext);
            serviceMachines.put(type, new ServiceConnectionStateMachine(serviceContext, type));
        }

        return new CarConnectionImpl(aggregator, carConnectionContext, carConnectionStateMachine, serviceContexts,
                coexClient, WifiBroadcastReceiverProvider.Companion.getWifiBroadcastReceiver(), serviceMachines,
                contextWrapper, new DeviceStateReceiver(context));
    }

    /** Bonds the phone with the head unit when it asks for it over Wi-Fi; null if it cannot be made. */
    private static BtPairingHandler createBtPairingHandler(final ContextWrapper context,
            final BtPairingHandlerProvider provider) {
        // Always the standard SPP UUID, not a per-vehicle one. An IOException is logged by its
        // message only and turns into null, so the car connection is still built.
        try {
            return provider.createBtPairingHandler(context, new PairingBroadcastReceiver(),
                    BluetoothVehicleController.Companion.getSTANDARD_SPP_UUID());
        } catch (final IOException e) {
            Logger2.warn("createBtPairingHandler(): %s", e.getMessage());
            return null;
        }
    }

    /** A multi-service provider serves both the app gateway and AR. */
    private static List<ConnectionManagerProvider.ServiceConnectionType> getServiceTypes(
            final ConnectionManagerProvider connectionManagerProvider) {
        // The cast requires a ConnectionManagerProviderBase; any other ConnectionManagerProvider
        // fails here with ClassCastException.
        final ConnectionManagerProvider.ServiceConnectionType supported =
                ((ConnectionManagerProviderBase) connectionManagerProvider).getSupportedServices();
        // UNKNOWN is read as a provider that serves several services and yields AG, then AR. Any
        // other value, e.g. AR, yields a one-element list with just that type.
        if (supported == ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_UNKNOWN) {
            return Arrays.asList(ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AG,
                    ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_AR);
        }
        return Collections.singletonList(supported);
    }
}
