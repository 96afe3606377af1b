/*
 * Translates the bridge-side car connection settings into the SDK's CarConnectionConfiguration.
 * The head-unit set is built first from the two support flags. Each per-unit configuration is kept
 * only when its unit is in that set and its bridge configuration is non-null. The caller's resolve
 * function is applied to the MGU certificate path only in that case, and the brand is mapped one
 * to one through toCarConnectionBrand.
 */
package com.torvatec.car_connection.service

import app.carconnection.A4AConfiguration
import app.carconnection.CarConnectionConfiguration
import app.carconnection.DebugConfig
import app.carconnection.MGUConfiguration
import app.carconnection.MGUMockHeadUnitConfiguration
import app.carconnection.VmDebugConfig
import com.torvatec.car_connection.BridgeBrand
import com.torvatec.car_connection.BridgeCarConnectionConfiguration
import com.torvatec.car_connection.BridgeTargetType
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit

/**
 * Delegates unchanged to buildConnectionConfig, so both entry points give the same result.
 */
fun toConnectionConfig(config: BridgeCarConnectionConfiguration, resolve: (String) -> String): CarConnectionConfiguration {
    return buildConnectionConfig(config, resolve)
}

fun BridgeBrand.toCarConnectionBrand(): CarConnectionBrand {
    return when (this) {
        BridgeBrand.BMW -> CarConnectionBrand.BMW
        BridgeBrand.MINI -> CarConnectionBrand.MINI
        BridgeBrand.TOYOTA -> CarConnectionBrand.TOYOTA
    }
}

fun buildConnectionConfig(config: BridgeCarConnectionConfiguration, resolve: (String) -> String): CarConnectionConfiguration {
    // mutableSetOf keeps insertion order, so with both flags true the set holds A4A then MGU; with
    // both flags false it is empty and both per-unit configurations end up null.
    val headUnits = mutableSetOf<CarConnectionHeadUnit>()
    if (config.isA4aSupported) {
        headUnits.add(CarConnectionHeadUnit.A4A)
    }
    if (config.isMguSupprted) {
        headUnits.add(CarConnectionHeadUnit.MGU)
    }

    val a4aConfig: A4AConfiguration? = if (headUnits.contains(CarConnectionHeadUnit.A4A)) {
        config.a4AConfiguration?.let {
            A4AConfiguration(it.isDebugMode)
        }
    } else null

    // Example: MGU supported, target MOCK, ip set: debugConfig is null, mockConfig wraps the ip,
    // and the MGUConfiguration carries the mock configuration. With MGU unsupported the whole
    // block yields null even though the bridge configuration exists, and resolve is not called.
    val mguConfig: MGUConfiguration? = config.mguConfiguration?.let { mguConfig ->
        val debugConfig: DebugConfig? = when (mguConfig.bridgeTargetType) {
            BridgeTargetType.VDT -> {
                VmDebugConfig(mguConfig.ip)
            }

            else -> null
        }

        val mockConfig: DebugConfig? = when (mguConfig.bridgeTargetType) {
            BridgeTargetType.MOCK -> {
                MGUMockHeadUnitConfiguration(mguConfig.ip)
            }

            else -> null
        }

        // Each target type selects at most one of the two, so the elvis picks whichever exists;
        // any other target type leaves the MGU configuration without a debug configuration.
        val headUnitConfiguration: DebugConfig? = debugConfig ?: mockConfig

        if (headUnits.contains(CarConnectionHeadUnit.MGU)) {
            MGUConfiguration(
                resolve.invoke(mguConfig.applicationCertificatePath),
                mguConfig.applicationId,
                mguConfig.isEnforceJwt,
                headUnitConfiguration
            )
        } else null
    }

    return CarConnectionConfiguration(
        headUnits,
        config.brand.toCarConnectionBrand(),
        a4aConfig,
        mguConfig
    )
}
