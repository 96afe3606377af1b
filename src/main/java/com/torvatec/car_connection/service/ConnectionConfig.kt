/*
 * Turns the bridge's display information into the CarConnectionConfiguration that CdsService is
 * initialized with. The enabled flags choose the head units, the optional per-unit settings become
 * the A4A and MGU configurations, and the bridge brand is mapped one to one.
 */
package com.torvatec.car_connection.service

import com.torvatec.car_connection.BridgeBrand
import com.torvatec.car_connection.BridgeDisplayInfo
import com.torvatec.car_connection.BridgeTargetType
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import config.a4a.A4AConfiguration
import config.a4a.CarConnectionConfiguration
import config.a4a.ConnectionConfiguration
import config.a4a.DebugConfiguration
import config.a4a.MockDebugConfiguration
import config.a4a.VmDebugConfiguration

/**
 * Construct the AndroidAuto and/or MGU connection config
 */
fun BridgeDisplayInfo.toConnectionConfig(lookupKeyForAsset: (String) -> String): CarConnectionConfiguration {
    return buildConnectionConfig(this, lookupKeyForAsset)
}

/**
 * Maps the Bridge brand to CarConnection brand
 */
fun BridgeBrand.toCarConnectionBrand(): CarConnectionBrand = when (this) {
    BridgeBrand.BMW -> CarConnectionBrand.BMW
    BridgeBrand.MINI -> CarConnectionBrand.MINI
    BridgeBrand.TOYOTA -> CarConnectionBrand.TOYOTA
}

/**
 * Builds the connection config out of the bridge display information
 */
fun buildConnectionConfig(displayInfo: BridgeDisplayInfo, lookupKeyForAsset: (String) -> String): CarConnectionConfiguration {
    val headUnitSet: MutableSet<CarConnectionHeadUnit> = mutableSetOf()
    if (displayInfo.a4aEnabled) {
        headUnitSet.add(CarConnectionHeadUnit.A4A)
    }
    if (displayInfo.mguEnabled) {
        headUnitSet.add(CarConnectionHeadUnit.MGU)
    }
    // A4A settings are kept only when A4A is enabled and settings exist; otherwise the value is
    // null, even when settings were supplied.
    val a4AConnConf = if (headUnitSet.contains(CarConnectionHeadUnit.A4A) && displayInfo.a4aConfiguration != null)
        A4AConfiguration(displayInfo.a4aConfiguration.value)
    else null

    var mguConnConf: ConnectionConfiguration? = null
    if (displayInfo.mguConfiguration != null) {
        // The debug configuration follows the target type: VDT gives a VmDebugConfiguration and
        // MOCK gives a MockDebugConfiguration, both built from targetAddress; any other type gives
        // null.
        val debugConf: DebugConfiguration? = when {
            displayInfo.mguConfiguration.targetType == BridgeTargetType.VDT -> VmDebugConfiguration(displayInfo.mguConfiguration.targetAddress)
            else -> null
        }
        val mockDebugConfiguration = when {
            displayInfo.mguConfiguration.targetType == BridgeTargetType.MOCK -> MockDebugConfiguration(displayInfo.mguConfiguration.targetAddress)
            else -> debugConf
        }
        // MGU settings are ignored unless MGU is enabled, and only then is the app icon asset name
        // resolved through lookupKeyForAsset.
        if (headUnitSet.contains(CarConnectionHeadUnit.MGU)) {
            val appIcon = lookupKeyForAsset.invoke(displayInfo.mguConfiguration.appIconAsset)
            mguConnConf = ConnectionConfiguration(
                appIcon,
                displayInfo.mguConfiguration.appName,
                displayInfo.mguConfiguration.debugMode,
                mockDebugConfiguration,
            )
        }
    }

    val carConnectionBrand = displayInfo.brand.toCarConnectionBrand()
    // Example: a4aEnabled true with a4aConfiguration present and mguEnabled false yields head
    // units {A4A}, an A4A configuration and a null MGU configuration.
    return CarConnectionConfiguration(headUnitSet, carConnectionBrand, a4AConnConf, mguConnConf)
}
