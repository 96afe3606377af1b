/*
 * Adapts the Play services digital key framework client to the EvreZaProvider interface, mapping
 * framework data and integer codes to the app's own key types. Query and pairing calls such as
 * getEvreZa and startPairing go through handleEvreZaCall, which first blocks on
 * isSupportedByDevice and then runs either the framework path or a fixed fallback such as false,
 * null or an empty list. Framework tasks are turned into results by blocking in GmsTaskExecutor,
 * so these methods must not run on the main thread, where Tasks.await throws. startPairing and
 * showEvreZaInNativeApp use the activity stored by bindActivity.
 */
package com.torvatec.smacc.gms.evreza

import android.app.Activity
import android.content.Context
import android.os.Build
import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.smacc.brandToCode
import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.EvreZaSignResponse
import com.torvatec.smacc.EvreZaData2
import com.google.android.gms.dck.DigitalKeyData
import com.google.android.gms.dck.DigitalKeyFrameworkClient
import keystatus.toKeyType
import keystatus.toPairingState
import keystatus.WirelessCapabilityMappings
import app.components.LoggerHolder
import com.google.android.gms.tasks.Task

class GmsEvreZaService(
    private val context: Context,
    private val evreZaFrameworkProvider: EvreZaFrameworkProvider = EvreZaFrameworkProvider(context),
    private val taskExecutor: GmsTaskExecutor = GmsTaskExecutor()
) : EvreZaProvider {

    private val log = LoggerHolder.getLogger()
    /**
     * Set by bindActivity and cleared by release; while null, startPairing throws and
     * showEvreZaInNativeApp silently does nothing.
     */
    private var activity: Activity? = null

    /**
     * Clears any activity kept from an earlier setup. bindActivity must run again before
     * startPairing or showEvreZaInNativeApp can use an activity.
     */
    override fun release() {
        activity = null
    }

    // region SDK public functions
    override fun isUwbPairingPossible(): Boolean = handleEvreZaCall(
        unsupported = {
            log.debug("EvreZa: Digital key not supported. Returning isUwbPairingPossible = FALSE")
            false
        }
    ) {
        // getWirelessCapabilities runs its own support check, so this path asks the framework
        // about support twice before fetching.
        val capabilities = getWirelessCapabilities()
        // capability ids as reported by the digital key framework
        val isUwbAvailable = capabilities.containsAll(listOf(2, 1))
        log.debug(
            "EvreZa: isUwbPairingPossible: {}",
            isUwbAvailable
        )

        isUwbAvailable
    }

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun setEnvironment(environmentMessage: EnvironmentMessage) {
        // NOP
    }

    /**
     * Unlike the query methods, sign skips the support check and waits up to Long.MAX_VALUE
     * milliseconds, so it blocks until the framework task ends; a failed task surfaces as an
     * exception from Tasks.await.
     */
    override fun sign(keyId: String, data: ByteArray): EvreZaSignResponse {
        val task = getClient().getSignature(keyId, data)
        val signatureResult = taskExecutor.await(task, Long.MAX_VALUE)
        val responseData = signatureResult.signatureDataFields
        val signature = signatureResult.signatureResponse
        val oemAppData = signatureResult.oemAppData
        return EvreZaSignResponse(
            responseData,
            signature,
            oemAppData
        )
    }

    override fun getEvreZa(id: String): EvreZaData2? = handleEvreZaCall(
        unsupported = {
            log.info("EvreZa: Cannot fetch digital key on the unsupported platform")
            null
        }
    ) {
        // On this path a failed task makes await throw rather than return null; null comes only
        // from the unsupported branch.
        val task: Task<DigitalKeyData> = getClient().getEvreZa(id)
        val evreZa: DigitalKeyData = taskExecutor.await(task)

        val keyType = evreZa.keyType.toKeyType()
        val evreZaId: String = evreZa.evreZaId
        val vehicleId: String = evreZa.vehicleId
        val pairingState: EvreZaPairingState = evreZa.status.toPairingState()
        val isEvreZaDefault: Boolean = isEvreZaDefault(evreZa)
        // Each raw capability id is mapped one by one, so order and any repeated ids are kept.
        val wirelessCapabilities = evreZa.wirelessCapabilities.map {
            WirelessCapabilityMappings.toCapability(it)
        }
        val result = EvreZaData2(
            evreZaId = evreZaId,
            vehicleId = vehicleId,
            pairingStatus = pairingState,
            keyType = keyType,
            isDefaultKey = isEvreZaDefault,
            wirelessCapabilities = wirelessCapabilities
        )

        log.debug("Returning digital key data {} for id: {}", evreZa, id)
        result
    }

    override fun startPairing(
        password: String,
        nfcPlacementGraphicsIdentifier: String,
        extraTechnologies: Boolean,
        appBrand: EvreZaAppBrand
    ) {
        handleEvreZaCall(
            unsupported = {
                log.debug("EvreZa: Digital Key not supported, canceling key creation")
            }
        ) {
            // An identifier of any other length, such as 11 characters, is logged and replaced by
            // null, and pairing still goes ahead without it.
            val displayIdentifier = if (nfcPlacementGraphicsIdentifier.length != 12) {
                log.debug(
                    "EvreZa: Unexpected value for nfcPlacementGraphicsIdentifier (must be 12 characters): {}",
                    nfcPlacementGraphicsIdentifier
                )
                null
            } else {
                nfcPlacementGraphicsIdentifier
            }

            // wireless technology ids as expected by the digital key framework
            val wirelessTechnologies = mutableSetOf(0)
            // The set always holds 0; with extraTechnologies it becomes {0, 1, 2}.
            if (extraTechnologies) {
                wirelessTechnologies.addAll(
                    listOf(
                        1,
                        2
                    )
                )
            }

            val brandCode = appBrand.brandToCode()

            // The password itself is never logged; a fixed mask is printed in its place.
            log.debug(
                "EvreZa: Starting pairing with \n " +
                    "               password: {}, \n " +
                    "               appBrand: {}, \n " +
                    "               wireless technologies: {}, \n " +
                    "               NFC placement graphic: {}\n " +
                    "               Activity: {}",
                "****",
                brandCode,
                wirelessTechnologies,
                displayIdentifier,
                activity
            )

            // The activity check happens only on supported devices. Calling this before
            // bindActivity, or after release, throws IllegalStateException there.
            getClient().createEvreZa(
                password,
                brandCode,
                wirelessTechnologies,
                displayIdentifier,
                activity ?: throw IllegalStateException("Cannot start the pairing without an active activity"),
                GMS_EVREZA_SETUP_REQUEST_CODE
            )
        }
    }

    override fun isCreateEvreZaPossible(): EvreZaFirmwareSupport = handleEvreZaCall(
        unsupported = {
            log.debug("EvreZa: Digital key creation not possible, returning EVREZA_CREATION_NOT_SUPPORTED")
            EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
        }
    ) {
        // The framework answers with an Int that toFirmwareSupport maps, for example 4 to
        // NFC_NOT_ON.
        val task = getClient().isCreateEvreZaPossible()
        val evreZaPossibleValue = taskExecutor.await(task)

        log.debug("EvreZa: isCreateEvreZaPossible: {}", evreZaPossibleValue)
        val result = evreZaPossibleValue.toFirmwareSupport()
        log.debug("EvreZa: isCreateEvreZaPossible: evreZaPossibleValue: {}", result)
        result
    }

    /**
     * This is the check itself, so it is not wrapped; each wrapped call invokes it again, costing
     * one extra blocking task per call.
     */
    override fun isSupportedByDevice(): Boolean {
        val task = getClient().isSupportedByDevice()
        val result = taskExecutor.await(task)
        log.debug("EvreZa: isSupportedByDevice: {}", result)
        return result
    }

    override fun showEvreZaInNativeApp(readerId: String) {
        // With two stored ids this path runs six support checks: one here, one in listEvreZaIds,
        // and one for each getEvreZa call both inside listEvreZaIds and in the map below.
        handleEvreZaCall(
            unsupported = {
                log.debug("EvreZa: Cannot show digital key")
            }
        ) {
            // Each listed id is fetched again and matched by vehicleId against readerId; the first
            // match wins. Only keys that are not NOT_PAIRED are listed, so unpaired keys are never
            // shown.
            val list = listEvreZaIds().map { getEvreZa(it) }
            // The safe call lets null entries through the search; a null entry never matches
            // readerId.
            val evreZa = list.firstOrNull { it?.vehicleId == readerId }

            if (evreZa != null) {
                activity?.let { currentActivity ->
                    val task = getClient().showEvreZaInNativeApp(
                        evreZa.evreZaId, currentActivity, GMS_EVREZA_REMOVE_REQUEST_CODE
                    )
                    // Waits up to the default five seconds for the show task; a timeout or failure
                    // throws out of this method.
                    taskExecutor.await(task)
                }
            } else {
                log.error("EvreZa: Digital Key with specified reader id {} cannot be found", readerId)
            }
        }
    }

    override fun listEvreZaIds(): List<String> = handleEvreZaCall(
        unsupported = {
            log.debug("EvreZa: Digital key not supported. Returning empty list")
            listOf()
        }
    ) {
        val task = getClient().listEvreZaIds()
        // getEvreZa may return null, so filterNotNull drops those ids. Each id costs its own
        // support check plus a fetch.
        val allDigitalKeysData: List<EvreZaData2> = taskExecutor.await(task).map { getEvreZa(it) }.filterNotNull()
        // Only NOT_PAIRED keys are dropped; every other pairing state is kept.
        allDigitalKeysData.filter { it.pairingStatus != EvreZaPairingState.NOT_PAIRED }
            .map { it.evreZaId }.also {
                log.debug("EvreZa: Returning all digital keys {}", it)
            }
    }
    // endregion

    // region internal

    fun getAllDigitalKeys(): List<DigitalKeyData> = handleEvreZaCall(
        unsupported = {
            log.debug("EvreZa: Digital key not supported, returning empty digital keys")
            listOf()
        }
    ) {
        // Returns the framework objects as they are, without the mapping getEvreZa applies.
        val task = getClient().getAllDigitalKeys()
        taskExecutor.await(task).also {
            log.debug("EvreZa: Digital key supported, returning digital keys: {}", it)
        }
    }

    fun getWirelessCapabilities(): List<Int> = handleEvreZaCall(
        unsupported = {
            log.debug("EvreZa: Digital key not supported, returning empty capabilities")
            listOf()
        }
    ) {
        val task = getClient().getWirelessCapabilities()
        taskExecutor.await(task).also {
            log.debug("EvreZa: Digital key supported, returning capabilities: {}", it)
        }
    }

    private fun getClient(): DigitalKeyFrameworkClient = evreZaFrameworkProvider.getFrameworkClient()

    /**
     * Support is checked afresh on each call with nothing cached, and if that check throws,
     * neither lambda runs.
     */
    private fun <T> handleEvreZaCall(unsupported: () -> T, supported: () -> T): T {
        return if (isSupportedByDevice()) {
            supported()
        } else {
            unsupported()
        }
    }

    private fun isEvreZaDefault(evreZa: DigitalKeyData): Boolean {
        // The comparison is exact and case-sensitive, so only that lowercase manufacturer string
        // takes this branch.
        return if (Build.MANUFACTURER == "samsung") {
            // keys on Samsung devices are always treated as default keys
            true
        } else {
            evreZa.isDefaultKey
        }
    }

    /** Converts value from the digital key framework to the [EvreZaFirmwareSupport] */
    private fun Int.toFirmwareSupport(): EvreZaFirmwareSupport {
        // Any value outside 0..5, for example 7, is logged and mapped to
        // DIGITAL_KEY_CREATION_NOT_SUPPORTED, the same result the unsupported branch of
        // isCreateEvreZaPossible returns.
        return when (this) {
            0 -> EvreZaFirmwareSupport.SUPPORTED
            1 -> EvreZaFirmwareSupport.SYSTEM_UPDATE_REQUIRED
            2 -> EvreZaFirmwareSupport.DEVICE_NOT_PROTECTED
            3 -> EvreZaFirmwareSupport.DISCONNECTED_FROM_NETWORK
            4 -> EvreZaFirmwareSupport.NFC_NOT_ON
            5 -> EvreZaFirmwareSupport.SECURE_NFC_ON
            else -> {
                log.debug("EvreZa: Unknown firmware support value: {}", this)
                EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
            }
        }
    }

    companion object {
        /**
         * Key setup and showing a key pass different request codes to the framework, so results
         * for the two calls carry different codes.
         */
        private const val GMS_EVREZA_SETUP_REQUEST_CODE = 50000
        private const val GMS_EVREZA_REMOVE_REQUEST_CODE = 50001
    }
}
// endregion
