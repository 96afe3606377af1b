/*
 * Implements EvreZaManager on top of the Google Play services digital key client. Each
 * asynchronous client task becomes a blocking call through GmsTaskExecutor, and its result is cast
 * to the expected type. Most public operations go through dispatchBySupport, which first asks the
 * device whether digital keys are supported and then runs either a fetch path or a fallback that
 * logs and returns an empty, false, null or not-supported value. Key lookups build on each other:
 * listing ids fetches every key to keep only paired ones, and opening a key by reader id searches
 * that list. Pairing and showing a key need an Activity, which bindActivity sets and initialize
 * clears.
 */
package com.torvatec.smacc.gms.evreza

import android.app.Activity
import android.content.Context
import android.os.Build
import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.EvreZaManager
import com.torvatec.smacc.EvreZaSignResponse
import com.torvatec.smacc.toBrandCode
import com.google.android.gms.dck.DigitalKeyData
import com.google.android.gms.dck.DigitalKeySignatureResult
import app.evreza.LoggerProvider
import mapping.toPairingState
import mapping.toStableType
import mapping.toWirelessTechnology

/**
 * Both collaborators default to new instances built from context, but callers may pass their own.
 */
class GmsEvreZaManager(
	private val context: Context,
	private val evreZaFrameworkProvider: GmsEvreZaFrameworkProvider = GmsEvreZaFrameworkProvider(context),
	private val taskExecutor: GmsTaskExecutor = GmsTaskExecutor(),
) : EvreZaManager {

	/**
	 * Set by bindActivity and cleared by initialize. startPairing throws without it, and
	 * showEvreZaInNativeApp2 does nothing without it.
	 */
	private var activity: Activity? = null

	private val logger = LoggerProvider.getLogger()

	/**
	 * Only forgets the bound activity; the client already created by the provider is kept.
	 */
	override fun initialize() {
		activity = null
	}

	/**
	 * Delegates to checkUwbPairingPossible, so true needs both capability values 2 and 1 to be
	 * reported; an unsupported device gives false.
	 */
	override fun isAvailable(): Boolean {
		return dispatchBySupport(::isUwbPairingPossibleUnsupported, ::checkUwbPairingPossible)
	}

	override fun bindActivity(activity: Activity) {
		this.activity = activity
	}

	/**
	 * The message is ignored and nothing is registered.
	 */
	override fun registerCallback(environmentMessage: EnvironmentMessage) = Unit

	override fun createKey(
		keyId: String,
		data: ByteArray
	): EvreZaSignResponse {
		// Not routed through dispatchBySupport, so the request goes to the client without a
		// support check and waits with no time limit; the cast throws if the task yields null or
		// another type.
		val signatureResult = getClient().getSignature(keyId, data)
		val keySignResponse = taskExecutor.executeBlocking(
			signatureResult,
			Long.MAX_VALUE // No time out
		) as DigitalKeySignatureResult
		return EvreZaSignResponse(
			signOfDataFields = keySignResponse.signatureDataFields,
			signOfResponse = keySignResponse.signatureResponse,
			oemAppData = keySignResponse.oemAppData
		)
	}

	/**
	 * Null only on an unsupported device; otherwise fetchEvreZa returns a value or throws.
	 */
	override fun getEvreZa(id: String): EvreZaData2? {
		return dispatchBySupport(::getEvreZaUnsupported) {
			fetchEvreZa(id)
		}
	}

	override fun createElroLix(
		password: String,
		nfcPlacementGraphicsIdentifier: String,
		isUwbRangingSupportRequested: Boolean,
		appBrand: EvreZaAppBrand
	) {
		// On an unsupported device only a log line is written and the call returns normally.
		dispatchBySupport(::cancelKeyCreation) {
			startPairing(nfcPlacementGraphicsIdentifier, isUwbRangingSupportRequested, appBrand, password)
		}
	}

	override fun isCreateEvreZaPossible(): EvreZaFirmwareSupport {
		return dispatchBySupport(::getUnsupportedFirmwareSupport, ::fetchCreateEvreZaPossible)
	}

	/**
	 * Runs inside every dispatchBySupport call, so listEvreZaIds with three ids runs this four
	 * times: once for the list and once inside each getEvreZa.
	 */
	override fun isSupportedByDevice(): Boolean {
		val capabilities = getClient().isSupportedByDevice()
		val value = taskExecutor.executeBlocking(capabilities) as Boolean
		logger.debug("EvreZa: isSupportedByDevice: {}", value)
		return value
	}

	override fun deleteEvreZa(readerId: String) {
		// Nothing is deleted here. The matching key is only opened through
		// showEvreZaInNativeApp.
		dispatchBySupport(::showEvreZaUnsupported) {
			showEvreZaInNativeApp2(readerId)
		}
	}

	override fun listEvreZaIds(): List<String> {
		return dispatchBySupport(::listEvreZaIdsUnsupported, ::fetchEvreZaIds)
	}

	fun getAllDigitalKeys2(): List<DigitalKeyData> {
		return dispatchBySupport(::getDigitalKeysUnsupported, ::fetchAllDigitalKeys)
	}

	/**
	 * Returns the list of wireless capabilities of the device
	 * as reported by GMS.
	 */
	fun getWirelessCapabilities2(): List<Int> {
		return dispatchBySupport(::getWirelessCapabilitiesUnsupported, ::fetchWirelessCapabilities)
	}

	private fun getClient() = evreZaFrameworkProvider.getClient()

	/**
	 * Nothing is cached between calls, so the blocking capability query happens before every
	 * chosen branch.
	 */
	private fun <T> dispatchBySupport(unsupported: () -> T, supported: () -> T): T {
		return if (isSupportedByDevice()) supported.invoke() else unsupported.invoke()
	}

	private fun getUnsupportedFirmwareSupport(): EvreZaFirmwareSupport {
		logger.debug("EvreZa: Digital key creation not possible, returning EVREZA_CREATION_NOT_SUPPORTED")
		return EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
	}

	private fun isUwbPairingPossibleUnsupported(): Boolean {
		logger.debug("EvreZa: Digital key not supported. Returning isUwbPairingPossible = FALSE")
		return false
	}

	private fun checkUwbPairingPossible(): Boolean {
		val support = getWirelessCapabilities2()
		// Both values must be present, in any order: [0, 1, 2] gives true, while [0, 1] or an
		// empty list gives false.
		val isSupported = support.containsAll(listOf(2, 1))
		logger.debug("EvreZa: isUwbPairingPossible: {}", isSupported)
		return isSupported
	}

	private fun getEvreZaUnsupported(): EvreZaData2? {
		logger.info("EvreZa: Cannot fetch digital key on the unsupported platform")
		return null
	}

	private fun fetchEvreZa(id: String): EvreZaData2 {
		val requestEvreZa = getClient().getEvreZa(id)

		var keyData = taskExecutor.executeBlocking(requestEvreZa) as DigitalKeyData

		// Each field is converted by the mapping extensions before EvreZaData2 is built; the
		// capability list keeps its order.
		val keyType = keyData.keyType.toStableType()
		val evreZaId = keyData.evreZaId
		val vehicleId = keyData.vehicleId
		val status = keyData.status.toPairingState()
		val keyIsDefault = keyData.toIsDefaultKey()
		val capabilities = keyData.wirelessCapabilities.map {
			it.toWirelessTechnology()
		}

		val key = EvreZaData2(
			evreZaId,
			vehicleId,
			status,
			keyType = keyType,
			isDefaultKey = keyIsDefault,
			wirelessCapabilities = capabilities
		)
		logger.debug("Returning digital key data {} for id: {}", keyData, id)
		return key
	}

	private fun fetchCreateEvreZaPossible(): EvreZaFirmwareSupport {
		val requestCreateEvreZaPossible = getClient().isCreateEvreZaPossible()

		// The raw code is logged before mapping, so an unknown code still shows its number.
		val evreZaPossibleValue = taskExecutor.executeBlocking(requestCreateEvreZaPossible) as Int
		logger.debug("EvreZa: isCreateEvreZaPossible: {}", evreZaPossibleValue)
		val firmwareSupport = evreZaPossibleValue.toFirmwareSupport()
		logger.debug("EvreZa: isCreateEvreZaPossible: evreZaPossibleValue: {}", firmwareSupport)
		return firmwareSupport
	}

	private fun cancelKeyCreation() {
		logger.debug("EvreZa: Digital Key not supported, canceling key creation")
	}

	private fun startPairing(
		nfcPlacementGraphicsIdentifier: String,
		isUwbRangingSupportRequested: Boolean,
		applicationBrand: EvreZaAppBrand,
		password: String,
	) {
		var nfcPlacementGraphic: String? = nfcPlacementGraphicsIdentifier
		// The identifier is used only when it has exactly 12 characters. A 12-character value
		// passes unchanged, while "ABC" or an empty string becomes null and pairing still goes on.
		if (nfcPlacementGraphic?.length != 12) {
			logger.debug("EvreZa: Unexpected value for nfcPlacementGraphicsIdentifier (must be 12 characters): {}", nfcPlacementGraphic)
			nfcPlacementGraphic = null
		}
		// The set always holds 0; requesting ranging adds 1 and 2, giving {0, 1, 2} instead of
		// {0}.
		val wirelessTechnologies = mutableSetOf(0)
		if (isUwbRangingSupportRequested) {
			wirelessTechnologies.add(1)
			wirelessTechnologies.add(2)
		}
		val appBrandCode = applicationBrand.toBrandCode()
		// The password is logged as "***" rather than its value. The activity is logged before it
		// is checked, so a null activity still appears here.
		logger.debug(
			"EvreZa: Starting pairing with \n                password: {}, \n                appBrand: {}, \n                wireless technologies: {}, \n                NFC placement graphic: {}\n                Activity: {}",
			"***",
			appBrandCode,
			wirelessTechnologies,
			nfcPlacementGraphic,
			activity
		)

		// Throws after logging and before any client call when bindActivity has not run since the
		// last initialize.
		val currentActivity = activity
			?: throw IllegalStateException("Cannot start the pairing without an active activity")

		// Nothing here waits on or reads the result of this call.
		getClient().createEvreZa(
			password,
			appBrandCode,
			wirelessTechnologies,
			nfcPlacementGraphic,
			currentActivity,
			RESULT_CODE_DEBUG
		)
	}

	private fun listEvreZaIdsUnsupported(): List<String> {
		logger.debug("EvreZa: Digital key not supported. Returning empty list")
		return emptyList()
	}

	private fun fetchEvreZaIds(): List<String> {
		val keysTask = getClient()
			.listEvreZaIds()

		val keys = taskExecutor.executeBlocking(keysTask) as List<String>
		// Each id is fetched again through getEvreZa, which repeats the support check. Nulls are
		// dropped and NOT_PAIRED keys removed, so only ids of paired keys remain.
		val pairedKeys = keys.map { id ->
			getEvreZa(id)
		}.filterNotNull()
			.filter { it.pairingStatus != EvreZaPairingState.NOT_PAIRED }
			.map { it.evreZaId }
		logger.debug("EvreZa: Returning all digital keys {}", pairedKeys)
		return pairedKeys
	}

	private fun showEvreZaUnsupported() {
		logger.debug("EvreZa: Cannot show digital key")
	}

	private fun showEvreZaInNativeApp2(readerId: String) {
		// Only paired keys are searched, because this goes through listEvreZaIds. The first
		// key whose vehicleId equals readerId is used.
		val keys = listEvreZaIds().map { id ->
			getEvreZa(id)
		}
		// A null entry never matches, since its vehicleId reads as null and readerId is non-null.
		val keyFound = keys.find { key ->
			key?.vehicleId == readerId
		}
		// Also reached when there are no paired keys, because the list is then empty.
		if (keyFound == null) {
			logger.error("EvreZa: Digital Key with specified reader id {} cannot be found", readerId)
			return
		}
		// Waits for the show request to finish before returning.
		activity?.let {
			val deleteEvreZaTask = getClient().showEvreZaInNativeApp(
				keyFound.evreZaId,
				it,
				RESULT_CODE_SHOW_DIGITAL_KEY
			)
			taskExecutor.executeBlocking(deleteEvreZaTask)
		}
	}

	private fun getDigitalKeysUnsupported(): List<DigitalKeyData> {
		logger.debug("EvreZa: Digital key not supported, returning empty digital keys")
		return emptyList()
	}

	private fun fetchAllDigitalKeys(): List<DigitalKeyData> {
		val allDigitalKeys = getClient()
			.allDigitalKeys

		// Returns the full key objects without the NOT_PAIRED filter that listEvreZaIds applies.
		val keys = taskExecutor.executeBlocking(allDigitalKeys) as List<DigitalKeyData>
		logger.debug("EvreZa: Digital key supported, returning digital keys: {}", keys)
		return keys
	}

	private fun getWirelessCapabilitiesUnsupported(): List<Int> {
		logger.debug("EvreZa: Digital key not supported, returning empty capabilities")
		return emptyList()
	}

	private fun fetchWirelessCapabilities(): List<Int> {
		val capabilities = getClient().getWirelessCapabilities()
		val supportList = taskExecutor.executeBlocking(capabilities) as List<Int>
		logger.debug("EvreZa: Digital key supported, returning capabilities: {}", supportList)
		return supportList
	}

	private fun DigitalKeyData.toIsDefaultKey(): Boolean {
		// The comparison is exact and case-sensitive; on a match, getIsDefaultKey is not
		// consulted.
		if (Build.MANUFACTURER == "samsung") {
			return true
		}
		return getIsDefaultKey()
	}

	/**
	 * Codes 0 to 5 map one to one. Any other value, such as 6 or -1, gives
	 * DIGITAL_KEY_CREATION_NOT_SUPPORTED, the same result as an unsupported device, so callers
	 * cannot tell the two apart.
	 */
	private fun Int.toFirmwareSupport(): EvreZaFirmwareSupport {
		return when (this) {
			0 -> EvreZaFirmwareSupport.SUPPORTED
			1 -> EvreZaFirmwareSupport.SYSTEM_UPDATE_REQUIRED
			2 -> EvreZaFirmwareSupport.DEVICE_NOT_PROTECTED
			3 -> EvreZaFirmwareSupport.DISCONNECTED_FROM_NETWORK
			4 -> EvreZaFirmwareSupport.NFC_NOT_ON
			5 -> EvreZaFirmwareSupport.SECURE_NFC_ON
			else -> {
				logger.debug("EvreZa: Unknown firmware support value: {}", this)
				EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
			}
		}
	}

	companion object {
		/**
		 * Passed to createEvreZa and showEvreZaInNativeApp respectively, so the two requests carry
		 * different codes.
		 */
		const val RESULT_CODE_DEBUG = 50000
		const val RESULT_CODE_SHOW_DIGITAL_KEY = 50001
	}
}
