/*
 * Turns a resolved NSD service record into SdipCoreDiscoveryData. mapServiceInfo picks the network
 * and host addresses according to platform API checks. It then reads the HUID, HUID_SALT, HUGEN,
 * HUVER and BRAND attributes as UTF-8 text and parses each into a typed value, leaving null for
 * anything absent or unrecognised. The advertised hashed id and salt are matched against stored
 * vehicle identifications to recover a known head unit id.
 */
package com.sysalio.carconnectionevo.discovery

import android.net.Network
import android.net.nsd.NsdServiceInfo
import com.sysalio.carconnectionevo.discovery.types.VehicleBrand
import com.sysalio.carconnectionevo.discovery.types.VehicleGeneration
import com.sysalio.carconnectionevo.util.HeadUnitIdHasher
import com.sysalio.carconnectionevo.util.SdkVersionChecker
import app.dependency.DependencyResolver
import logging.Logger
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository
import discovery.SdipCoreDiscoveryData
import java.net.InetAddress
import java.util.Base64
import java.util.Locale
import java.util.UUID

public class NsdServiceInfoMapper(
    private val platformApiAvailabilityChecker: SdkVersionChecker,
    private val wifiNetworkRetriever: WifiNetworkRetriever,
    private val vehicleIdentificationRepository: VehicleIdentificationRepository,
    private val huIdHasher: HeadUnitIdHasher
) {
    public constructor(
        dependencyContainer: DependencyResolver
    ) : this(
        wifiNetworkRetriever = dependencyContainer.resolve(WifiNetworkRetriever::class.java),
        platformApiAvailabilityChecker = dependencyContainer.resolve(SdkVersionChecker::class.java),
        huIdHasher = dependencyContainer.resolve(HeadUnitIdHasher::class.java),
        vehicleIdentificationRepository = dependencyContainer.resolve(VehicleIdentificationRepository::class.java)
    )

    /**
     * Checks each stored entry in repository order: the advertised Base64 text is decoded and
     * compared byte by byte with the hash of the stored head unit id under the given salt, and the
     * first match wins.
     */
    internal fun resolveHeadUnitId(hashedHUID: String?, salt: Int?): UUID? {
        val vehicleIdentification = if(hashedHUID != null && salt != null) {
            vehicleIdentificationRepository
                .getAll()
                .firstOrNull { vi ->
                    try {
                        // An entry without a headunitId hashes to null and never matches. The
                        // decoding is repeated for every entry.
                        Base64.getDecoder().decode(hashedHUID) contentEquals vi.headunitId?.let {
                            huIdHasher.hashHeadUnitId(
                                it,
                                salt
                            )
                        }
                    } catch (e: IllegalArgumentException) {
                        // Malformed Base64 throws IllegalArgumentException, which rejects this
                        // entry instead of failing the whole mapping.
                        false
                    }
                }
        } else {
            null
        }

        return if (vehicleIdentification != null) {
            Logger.v("EVO: NSD Discovery Data is already known with HeadUnitId $vehicleIdentification")
            // The caller receives the stored headunitId, not the advertised hash. The caller uses
            // it as the head unit id.
            vehicleIdentification.headunitId
        } else {
            Logger.v("EVO: NSD Discovery Data is not known")
            null
        }
    }

    private fun resolveHostAddresses(serviceInfo: NsdServiceInfo): List<InetAddress> {
        // When the extension version is supported, every advertised address is returned; otherwise
        // only the single host is wrapped in a list.
        return if(platformApiAvailabilityChecker.isExtensionVersionSupported()) {
            serviceInfo.hostAddresses
        } else {
            listOf(serviceInfo.host)
        }
    }

    private fun resolveNetwork(serviceInfo: NsdServiceInfo): Network? {
        // When isAtLeastT holds, the network attached by NSD is preferred. Otherwise the first
        // usable Wi-Fi network is used, and that can also be null.
        return if(platformApiAvailabilityChecker.isAtLeastT()) {
            serviceInfo.network ?: run {
                Logger.w("EVO: The network retrieved via NSD is null. Falling back to check first connected WIFI network")
                wifiNetworkRetriever.findFirstUsableNetwork()
            }
        } else {
            wifiNetworkRetriever.findFirstUsableNetwork()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun mapServiceInfo(
        serviceInfo: NsdServiceInfo
    ): SdipCoreDiscoveryData {
        val network = resolveNetwork(serviceInfo)
        val hostAddresses = resolveHostAddresses(serviceInfo)

        // The HUID text is trimmed because the Base64 decoder rejects whitespace. It is also
        // passed on as hashedHuId whether or not a stored id matched.
        val hu_id = serviceInfo.attributes["HUID"]?.let { String(it, Charsets.UTF_8).trim() }
        val salt_str = serviceInfo.attributes["HUID_SALT"]?.let { String(it, Charsets.UTF_8) }
        // A missing or unparsable salt skips the lookup, so headUnitId is null.
        val salt = salt_str?.let { parseSalt(salt_str) }
        val headUnitId = resolveHeadUnitId(hashedHUID = hu_id, salt = salt)
        // HUGEN = HeadUnit Generation
        val hu_gen = serviceInfo.attributes["HUGEN"]
            ?.let { attr -> String(attr, Charsets.UTF_8) }
        val generation = hu_gen?.let { parseGeneration(hu_gen) }
        val hu_version = serviceInfo.attributes["HUVER"]?.let { String(it, Charsets.UTF_8) }
        val brand_str = serviceInfo.attributes["BRAND"]?.let { String(it, Charsets.UTF_8) }
        val vehicleBrand = brand_str?.let { parseBrand(brand_str) }
        // The port is passed on as NSD reports it, with no checks.
        val port = serviceInfo.port

        val discoveryData = SdipCoreDiscoveryData(
            generation = generation,
            huId = headUnitId,
            hashedHuId = hu_id,
            salt = salt,
            version = hu_version,
            brand = vehicleBrand,
            network = network,
            inetAddresses = hostAddresses,
            port = port,
        )
        Logger.v("EVO: mapServiceInfoToSdipCoreDiscoveryData: converted NsdServiceInfo $serviceInfo to SdipCoreDiscoveryData $discoveryData")
        return discoveryData
    }

    private fun parseSalt(saltString: String): Int? {
        return try {
            // The salt is not trimmed, so "12 " fails with NumberFormatException, a subclass of
            // IllegalArgumentException, and yields null.
            saltString.toInt()
        } catch (e: IllegalArgumentException) {
            Logger.w(e, "Salt $saltString is not an UInt")
            null
        }
    }

    private fun parseBrand(brandString: String): VehicleBrand? {
        // Matching ignores case under the root locale, so "BMW" and "Bmw" both map to BMW, and
        // "rr" maps to ROLLS_ROYCE.
        return when (brandString.lowercase(Locale.ROOT)) {
            "mini" -> VehicleBrand.MINI
            "bmw" -> VehicleBrand.BMW
            "rr" -> VehicleBrand.ROLLS_ROYCE
            else -> {
                Logger.w("EVO: Brand $brandString is unknown. Return null.")
                null
            }
        }
    }

    private fun parseGeneration(generationString: String): VehicleGeneration? {
        return when {
            // Only "idcevo", in any letter case, is known; every other value, such as "idcevo2",
            // is logged and becomes null.
            generationString.equals("idcevo", ignoreCase = true) -> VehicleGeneration.IDC_EVO
            else -> {
                Logger.w("EVO: VehicleGeneration $generationString is unknown. Return null.")
                null
            }
        }
    }
}
