/*
 * Picks the vehicle connection status provider in the same check order as the keyless entry and
 * parking factories: GMS first, CN when isSdkAtLeastS holds, and otherwise the shared
 * NoVehicleConnectionStatusProvider instance, so the result is never null.
 */
package app.components

import android.content.Context
import com.torvatec.smacc.isNeverSupported
import com.torvatec.smacc.isSdkAtLeastS
import com.torvatec.smacc.VehicleConnectionStatusProvider
import com.torvatec.smacc.cn.rke.CnVehicleConnectionProvider
import com.torvatec.smacc.gms.rke.GmsVehicleConnectionProvider
import com.torvatec.smacc.implementation.NoVehicleConnectionStatusProvider

object VehicleConnectionProviderFactory {

    fun createProvider(context: Context): VehicleConnectionStatusProvider {
        return when {
                isNeverSupported() -> GmsVehicleConnectionProvider(context)
                isSdkAtLeastS -> CnVehicleConnectionProvider(context)
                else -> NoVehicleConnectionStatusProvider.instance
        }
    }

}
