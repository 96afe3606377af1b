/*
 * Singleton returning a new SdipCoreWifiExtensionsMapper per call; the mapper is constructed
 * without any resolver or arguments.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.util.SdipCoreWifiExtensionsMapper

internal object SdipCoreWifiExtensionsMapperProvider : () -> SdipCoreWifiExtensionsMapper {
    override fun invoke(): SdipCoreWifiExtensionsMapper {
        return SdipCoreWifiExtensionsMapper()
    }
}
