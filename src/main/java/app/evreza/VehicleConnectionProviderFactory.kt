package app.evreza

import android.content.Context
import com.torvatec.smacc.VehicleConnectionProvider
import com.torvatec.smacc.cn.rke.CnVehicleConnectionProvider
import com.torvatec.smacc.gms.rke.GmsVehicleConnectionProvider
import com.torvatec.smacc.implementation.NoVehicleConnectionStatusProvider
import com.torvatec.smacc.isAndroid12Ready
import com.torvatec.smacc.isUnsupportedDevice

/**
 * Factory to create [VehicleConnectionProvider] instance based on the platform type.
 */
object VehicleConnectionProviderFactory {
    /**
     * Creates [VehicleConnectionProvider] implementation based on the type of the platform.
     * If the platform is supported, either GMS or CN implementation is returned.
     * @param context context to pass to platform specific implementation.
     * @return [NoVehicleConnectionStatusProvider] as a dummy instance if the platform API is not
     * supported, or [VehicleConnectionProvider] implementation otherwise.
     */
    fun createConnectionProvider(context: Context): VehicleConnectionProvider {
        // Checks run in the same order as the other factories, so connection status, keyless entry
        // and passthrough pick the same platform. The fallback is a shared object instance.
        return if (isUnsupportedDevice()) {
            GmsVehicleConnectionProvider(context)
        } else if (isAndroid12Ready()) {
            CnVehicleConnectionProvider(context)
        } else {
            NoVehicleConnectionStatusProvider
        }
    }
}
