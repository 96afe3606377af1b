package com.sysalio.connected.sdk.connectivity.lifecycle

import android.content.Context
import android.os.Looper

import logging.Logger

import com.sysalio.connected.sdk.connectivity.internal.PairingHelper
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.BaseCarConnectionProvider
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.MultiConnectionManagerProvider
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ThreadPoolEventAggregatorProvider
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandlerProvider
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider
import com.sysalio.connected.sdk.internal.remoting.AppgatewayConnectionManagerProvider
import com.sysalio.connected.sdk.internal.remoting.AppgatewayMockConnectionManagerProvider
import com.sysalio.connected.sdk.internal.remoting.ArConnectionManagerProvider
import com.sysalio.connected.sdk.internal.remoting.ArMockConnectionManagerProvider
import com.sysalio.connected.sdk.internal.remoting.protocol.DeviceCapability
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider

/**
 * The [CarConnectionBuilder] class offers the opportunity to set additional properties and will do
 * initialization work (complete setup) on [build].
 *
 *
 * A simple setup with [MockCarConnection] can look like
 * ([MockCarConnection] does not connect to a real car):
 *
 * <pre>
 *     CarConnectionBuilder b = new CarConnectionBuilder(context, acl, applicationId);
 * b.setTargetType(TargetType.Mock);
 * b.setEnforceJWT(false);
 *     CarConnection carConnection = b.build();
 * </pre>
 *
 * Targeting real Bmw headunit by using [MguCarConnection]:
 * ([MguCarConnection] gives you access to a real headunit.)
 *
 * <pre>
 *     CarConnectionBuilder b = new CarConnectionBuilder(context, acl, applicationId);
 * b.setTargetType(TargetType.HeadUnit);
 * b.setEnforceJWT(true);
 * b.setMacAddress(macAddress);
 *
 *     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
 * b.setServiceConnectionType(ServiceConnectionType.MultiConnection);
 *     }
 *     CarConnection carConnection = b.build();
 *
 * </pre>
 */
public class CarConnectionBuilder(
        val context: Context,
        val clientAcl: ByteArray,
        val clientAclApplicationId: String,

        var carBrand: CarBrand
) : BaseCarConnectionProvider() {

    /**
     * Creates a new [CarConnectionBuilder] to create an instance of [CarConnection]. By
     * default targets a real BMW headunit.
     * [build] can be called on it to create a corresponding [CarConnection].
     *
     * @param context
     * the application context
     * @param clientAcl
     * the acl provided by the app
     * @param clientAclApplicationId
     * the application id (pname)
     */
    public constructor(context: Context, clientAcl: ByteArray, clientAclApplicationId: String) :
            this(context, clientAcl, clientAclApplicationId, CarBrand.BMW) {}

    /**
     * Only the exact, case-sensitive string "MINI" selects MINI. Any other value, including "mini"
     * or an empty string, is logged and falls back to BMW.
     */
    public fun setCarBrand(carBrand: String): CarConnectionBuilder {
        if (carBrand == "MINI") {
            this.carBrand = CarBrand.MINI
        } else {
            Logger.d(carBrand + " does not match CoexConstants.CAR_BRAND_MINI therefore we use BMW")
            this.carBrand = CarBrand.BMW
        }

        return this
    }

    /**
     * The app gateway provider connects to serviceIp on the fixed port 4004. The keystore is
     * derived from the context, while the truststore is the default one.
     */
    private fun createAppgatewayConnectionManagerProvider(): ConnectionManagerProvider {
        return AppgatewayConnectionManagerProvider(PairingHelper.getDefaultKeyStoreProvider(context),
                PairingHelper.getDefaultTrustStoreProvider(), serviceIp,
                4004, context,
                BaseCarConnectionProvider.getSocketBinder(context))
    }

    private fun createArAndVrConnectionManagerProvider(): ConnectionManagerProvider {
        return ArConnectionManagerProvider(PairingHelper.getDefaultKeyStoreProvider(context),
                PairingHelper.getDefaultTrustStoreProvider(), serviceIp,
                4007, context,
                BaseCarConnectionProvider.getSocketBinder(context),
                BaseCarConnectionProvider.getDataTransportObserver())
    }

    /**
     * Only AppGateway selects the single-service provider. Every other ServiceConnectionType falls
     * through to the multi-connection provider. Both the VM and HeadUnit targets use this
     * selection.
     */
    private fun createConnectionManagerProvider(): ConnectionManagerProvider {
        val connection: ConnectionManagerProvider
        when (serviceConnectionType) {
            ServiceConnectionType.AppGateway -> connection = createAppgatewayConnectionManagerProvider()
            else -> connection = createMultiConnectionManagerProvider()
        }
        return connection
    }

    private fun createMockAppgatewayConnectionManagerProvider(): ConnectionManagerProvider {
        return AppgatewayMockConnectionManagerProvider(PairingHelper.getDefaultKeyStoreProvider(
                context),
                PairingHelper.getDefaultTrustStoreProvider(), serviceIp,
                4004, context)
    }

    private fun createMockArAndVrConnectionManagerProvider(): ConnectionManagerProvider {
        return ArMockConnectionManagerProvider(PairingHelper.getDefaultKeyStoreProvider(context),
                PairingHelper.getDefaultTrustStoreProvider(),
                serviceIp, 4007, context,
                BaseCarConnectionProvider.getSocketBinder(context),
                BaseCarConnectionProvider.getDataTransportObserver())
    }

    /**
     * Mock targets support only AppGateway. With any other serviceConnectionType, build() throws a
     * RuntimeException for TargetType.Mock.
     */
    private fun createMockConnectionManagerProvider(): ConnectionManagerProvider {
        val connection: ConnectionManagerProvider
        when (serviceConnectionType) {
            ServiceConnectionType.AppGateway -> connection = createMockAppgatewayConnectionManagerProvider()
            else -> throw RuntimeException("multi service connection is not supported for mocks")
        }
        return connection
    }

    /**
     * Unlike the app gateway providers, no fixed port is passed here.
     */
    private fun createMultiConnectionManagerProvider(): ConnectionManagerProvider {
        return MultiConnectionManagerProvider(PairingHelper.getDefaultKeyStoreProvider(context),
                PairingHelper.getDefaultTrustStoreProvider(), serviceIp,
                context, BaseCarConnectionProvider.getSocketBinder(context),
                BaseCarConnectionProvider.getDataTransportObserver())
    }

    /**
     * The value is always GENERAL. It is logged by build() and passed to every connection type.
     */
    private val deviceCapability: DeviceCapability
        get() {
            return DeviceCapability.GENERAL
        }

    /**
     * Builds the [CarConnection] with the provided properties and settings.
     *
     * @return the new [CarConnection] instance.
     */
    public fun build(): CarConnection {
        // The ACL is checked before the handshake, the coex client or any provider instance is
        // created.
        BaseCarConnectionProvider.checkAcl(clientAcl, clientAclApplicationId)
        // The handshake is built from the current carBrand. setCarBrand therefore has to be called
        // before build(); later calls do not change an already built connection.
        val bluetoothMguIdcHandshake = BaseCarConnectionProvider.getBluetoothMguIdcHandshake(context,
                this.carBrand)
        // The coex client is created from the handshake, so the handshake must be built first.
        val mguIdcCoexClient = BaseCarConnectionProvider.getMguIdcCoexClient(context,
                bluetoothMguIdcHandshake)
        val btPairingHandlerProvider = BtPairingHandlerProvider.createInstance()
        val aggregatorProvider = ThreadPoolEventAggregatorProvider.createInstance()
        val installationProvider = InstallationProvider.createInstance()

        val deviceCapability = deviceCapability

        // A call from the main thread is only logged, not refused. The build continues on that
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.warn("CarConnection called from main thread")
        }
        Logger.d("CarConnection.build() \nIP-Address: %s \nDeviceCapability: %s \nServiceConnectionType: %s",
                serviceIp, deviceCapability, serviceConnectionType)

        val carConnection: CarConnection
        // Every setting is read here at build time, so setters may be called in any order before
        // build(). Any TargetType not listed below throws IllegalArgumentException.
        when (targetType) {
            TargetType.VM -> {
                val spm = createConnectionManagerProvider()
                carConnection = BaseCarConnectionProvider.getVMCarConnection(context, serviceIp,
                        deviceCapability, spm, clientAcl, clientAclApplicationId,
                        bluetoothMguIdcHandshake, mguIdcCoexClient,
                        btPairingHandlerProvider, aggregatorProvider, installationProvider,
                        this.enforceJwt, this.carBrand)
            }
            TargetType.Mock -> {
                val mpm = createMockConnectionManagerProvider()
                carConnection = BaseCarConnectionProvider.getMockCarConnection(context, serviceIp,
                        deviceCapability, mpm, clientAcl, clientAclApplicationId,
                        bluetoothMguIdcHandshake, mguIdcCoexClient,
                        btPairingHandlerProvider, aggregatorProvider, installationProvider,
                        this.enforceJwt, this.carBrand)
            }
            // Only the HeadUnit target receives macAddress. It stays null unless setMacAddress was
            // called.
            TargetType.HeadUnit -> {
                val pm = createConnectionManagerProvider()
                carConnection = BaseCarConnectionProvider.getMguCarConnection(context, serviceIp,
                        deviceCapability, pm, clientAcl, clientAclApplicationId, bluetoothMguIdcHandshake,
                        mguIdcCoexClient, macAddress,
                        btPairingHandlerProvider, aggregatorProvider, installationProvider,
                        this.enforceJwt, this.carBrand)
            }
            else -> throw IllegalArgumentException("unknown ConnectionType " + targetType)
        }
        return carConnection
    }

    /**
     * Sets the enforceJWT flag.
     *
     * @param enforceJwt
     * flag if JWT should be enforced
     * @return CarConnectionBuilder instance
     */
    public fun setEnforceJWT(enforceJwt: Boolean): CarConnectionBuilder {
        this.enforceJwt = enforceJwt
        return this
    }

    /**
     * Sets the macAddress.
     *
     * @param macAddress
     * the mac address of the car
     * @return CarConnectionBuilder instance
     */
    public fun setMacAddress(macAddress: ByteArray): CarConnectionBuilder {
        // The array reference is stored as given. Later changes the caller makes to the same array
        // are visible to build().
        this.macAddress = macAddress
        return this
    }

    /**
     * Sets the service connection type.
     *
     * @param serviceConnectionType
     * the [ServiceConnectionType]
     * @return CarConnectionBuilder instance
     */
    public fun setServiceConnectionType(serviceConnectionType: ServiceConnectionType):
            CarConnectionBuilder {
        this.serviceConnectionType = serviceConnectionType
        return this
    }

    /**
     * Sets the service ip address.
     *
     * @param serviceIp
     * the service ip address
     * @return CarConnectionBuilder instance
     */
    public fun setServiceIp(serviceIp: String): CarConnectionBuilder {
        this.serviceIp = serviceIp
        return this
    }

    /**
     * These defaults apply unless changed: target HeadUnit, AppGateway service connection, JWT not
     * enforced, no MAC address, and this fixed service IP.
     */
    private var serviceIp: String = "172.16.222.97"
    private var enforceJwt: Boolean = false
    private var targetType: TargetType = TargetType.HeadUnit
    private var macAddress: ByteArray? = null
    private var serviceConnectionType = ServiceConnectionType.AppGateway

    /**
     * Sets the connection type.
     *
     * @param type
     * of the connection defined by [TargetType]
     * @return CarConnectionBuilder instance
     */
    public fun setTargetType(type: TargetType): CarConnectionBuilder {
        targetType = type
        return this
    }
}
