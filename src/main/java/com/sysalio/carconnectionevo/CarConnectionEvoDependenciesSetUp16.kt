package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.util.SdipCoreWifiExtensionsMapper

/**
 * No dependencies are needed, so this is an object; every call creates a new mapper.
 */
internal object CarConnectionEvoDependenciesSetUp16 : () -> SdipCoreWifiExtensionsMapper {
    override fun invoke(): SdipCoreWifiExtensionsMapper {
        return SdipCoreWifiExtensionsMapper()
    }
}
