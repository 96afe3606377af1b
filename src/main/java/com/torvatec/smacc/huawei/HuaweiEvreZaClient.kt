/*
 * Adapts a callback-based wallet key framework to the EvreZaProvider interface. setEnvironment
 * picks a host from the brand and environment and builds the framework instance that every later
 * framework call depends on. Queries such as getEvreZa, listEvreZaIds and getSupportCode block in
 * runSync until a Stub callback resumes a continuation, then cast the untyped result and fall back
 * to a fixed value on any throwable. Pairing runs asynchronously instead: startPairing returns at
 * once, and its callback maps the framework response or error code and reports it to the
 * PairingResultHandler on the main thread.
 */
package com.torvatec.smacc.huawei

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.components.LoggerHolder
import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.Environment
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.EvreZaSignResponse
import com.torvatec.smacc.implementation.PairingResultHandler
import com.huawei.wallet.hmspass.service.evreza.EvreZaFrameworkException
import com.huawei.wallet.hmspass.service.evreza.EvreZaResponse
import com.hw.evreza.EvreZaFramework
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import aidl.DigitalKeyCallback as EvreZaCallback
import org.slf4j.Logger

/**
 * listener may be null, in which case pairing outcomes are still computed and logged but delivered
 * to no one.
 */
class HuaweiEvreZaClient(private val context: Context, private val listener: PairingResultHandler?) :
    EvreZaProvider {
    private val logger: Logger = LoggerHolder.getLogger()
    /**
     * setCallback must run before any framework call. Until then, access throws
     * UninitializedPropertyAccessException. getEvreZa, listEvreZaIds, getSupportCode and
     * showEvreZaInNativeApp turn that into their fallbacks, but startPairing passes it to the caller.
     */
    private lateinit var evreZaFramework: EvreZaFramework
    private var activity: Activity? = null

    /**
     * Clears only the bound activity; the framework instance built by setEnvironment stays, so
     * queries keep working after release.
     */
    override fun release() {
        activity = null
    }

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun setEnvironment(environmentMessage: EnvironmentMessage) {
        val host = resolveHost(environmentMessage)
        logger.debug(
            "EvreZa: Plugin: Huawei digital key framework setting environment: {} appBrand: {} evreZaType: {}",
            environmentMessage.environment,
            environmentMessage.appBrand,
            host,
        )
        // Calling setEnvironment again replaces the instance, and every later call goes to the new
        // host.
        evreZaFramework = EvreZaFramework(context, host)
    }

    private fun resolveHost(environmentMessage: EnvironmentMessage): String {
        // INTEGRATION, DAILY and DEVELOPMENT select the non-production host of the brand's pair,
        // and every other environment value falls through to the production host. For example, the
        // MINI brand in DAILY gets the host ending in .int, while any other brand in DAILY gets
        // the host without a suffix.
        val host = if (environmentMessage.appBrand == EvreZaAppBrand.MINI) {
            when (environmentMessage.environment) {
                Environment.INTEGRATION, Environment.DAILY, Environment.DEVELOPMENT -> "hwpass.ccccarkey.bmwmini.int"
                else -> "hwpass.ccccarkey.bmwmini.prod"
            }
        } else {
            when (environmentMessage.environment) {
                Environment.INTEGRATION, Environment.DAILY, Environment.DEVELOPMENT -> "hwpass.ccccarkey.bmw"
                else -> "hwpass.ccccarkey.bmw.prod"
            }
        }
        return host
    }

    /**
     * Resumes the continuation that runSync in getEvreZa waits on, so the blocked thread continues
     * only after one of these two methods runs.
     */
    class GetEvreZaCallback(
        private val continuation: Continuation<Any?>,
        private val client: HuaweiEvreZaClient,
    ) : EvreZaCallback.Stub() {
        override fun onSuccess(evreZaResopnse: EvreZaResponse) {
            val data = evreZaResopnse.evreZaData
            if (data != null) {
                // The framework's status name becomes a PairingStatus and then an app-level state
                // through the client's pairingStateOf; for example, STATUS_SUSPENDED yields
                // NOT_PAIRED.
                val pairingStatus = PairingStatus.valueOf(data.status)
                continuation.resumeWith(
                    kotlin.Result.success(
                        EvreZaData2(
                            data.evreZaId,
                            data.vehicleId,
                            client.pairingStateOf(pairingStatus),
                        )
                    )
                )
            } else {
                // Absent key data gives the same empty ids and KEY_NOT_FOUND_ON_THIS_DEVICE as the
                // failure fallback in getEvreZa, so callers cannot tell the two apart.
                continuation.resumeWith(
                    kotlin.Result.success(
                        EvreZaData2(
                            "",
                            "",
                            EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
                        )
                    )
                )
            }
        }

        override fun onError(e: EvreZaFrameworkException) {
            client.logger.error(
                "EvreZa: getEvreZa error, error code: {}, error message: {}",
                e.errorCode,
                e.errorDescription
            )
            // Only the description survives into the Throwable. getEvreZa catches it and returns
            // its empty fallback, so the error code appears only in the log above.
            continuation.resumeWith(kotlin.Result.failure(Throwable(e.errorDescription)))
        }
    }

    override fun sign(keyId: String, data: ByteArray): EvreZaSignResponse {
        TODO()
    }

    override fun getEvreZa(id: String): EvreZaData2 {
        return try {
            // The untyped result is cast to EvreZaData2, and a cast failure lands in the same
            // catch as framework errors.
            runSync { continuation ->
                evreZaFramework.getEvreZa(id, GetEvreZaCallback(continuation, this))
            } as EvreZaData2
        } catch (throwable: Throwable) {
            logger.error("EvreZa: Exception while getting the evreZa", throwable)
            EvreZaData2(
                "",
                "",
                EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE,
            )
        }
    }

    override fun startPairing(
        password: String,
        nfcPlacementGraphicsIdentifier: String,
        extrasGateway: Boolean,
        appBrand: EvreZaAppBrand,
    ) {
        // The outcome reaches the caller only through the listener callbacks, never as a return
        // value.
        evreZaFramework.createEvreZa(
            password,
            getBrandName(appBrand),
            object : EvreZaCallback.Stub() {
                override fun onError(e: EvreZaFrameworkException?) {
                    logger.error(
                        "EvreZa: createEvreZa error, error code: {}, error message: {}",
                        e?.errorCode,
                        e?.errorDescription,
                    )
                    // A null exception or a null error code both end as UNKNOWN_PAIRING_ERROR;
                    // otherwise mapPairingError translates the code.
                    val errorState = e?.errorCode?.let { code ->
                        mapPairingError(code)
                    } ?: EvreZaPairingError.UNKNOWN_PAIRING_ERROR
                    // Listener calls always run on the main thread, whatever thread delivers the
                    // framework callback.
                    postOnMainLooper { listener?.pairingFailed(errorState) }
                }

                override fun onSuccess(evreZaResponse: EvreZaResponse) {
                    // A success without key data returns here, so the listener hears neither
                    // pairingSucceeded nor pairingFailed for that attempt.
                    val response = evreZaResponse.evreZaData ?: return

                    val pairingStatus = PairingStatus.valueOf(response.status)
                    val responseMessage = EvreZaPairingInfoMessage(
                        response.evreZaId,
                        response.vehicleId,
                        pairingStateOf(pairingStatus),
                    )
                    postOnMainLooper {
                        listener?.pairingSucceeded(responseMessage)
                        logger.debug("HuaweiEvreZaClient: onPairingSuccess triggered with {}", responseMessage)
                    }
                }
            },
        )
    }

    override fun isCreateEvreZaPossible(): EvreZaFirmwareSupport {
        // If the support check fails, getSupportCode yields WALLET_VERSION_NOT_SUPPORT, which is
        // reported here as WALLET_UPDATE_REQUIRED.
        val supportCode = getSupportCode()
        return mapFirmwareSupport(supportCode)
    }

    override fun isSupportedByDevice(): Boolean {
        // Only DEVICE_NOT_SUPPORT gives false. A failed check, a missing wallet or an unsupported
        // country all count as supported here.
        return (getSupportCode() != SupportCode.DEVICE_NOT_SUPPORT)
    }

    override fun showEvreZaInNativeApp(readerId: String) {
        try {
            // Failures are logged and swallowed, so the caller is not told whether the key was
            // shown.
            evreZaFramework.openInWallet(readerId)
        } catch (e: Exception) {
            logger.error("EvreZa: Exception while trying to show the digital key: {}", e.message)
        }
    }

    override fun listEvreZaIds(): List<String> {
        return try {
            // The cast checks only that the result is a List, because element types are erased. A
            // null sharedEvreZaIds makes the cast throw, and the catch turns that into an empty
            // list.
            runSync { continuation ->
                evreZaFramework.listEvreZaIds(ListKeyIdsCallback(continuation, this))
            } as List<String>
        } catch (throwable: Throwable) {
            logger.error("EvreZa: Exception while getting the listEvreZaIds", throwable)
            arrayListOf()
        }
    }

    /**
     * Blocks until SupportCodeCallback resumes. Its failure fallback differs from the outcomes
     * that mean creation is unsupported, so callers are steered toward a wallet update instead.
     */
    fun getSupportCode(): SupportCode {
        return try {
            runSync { continuation ->
                evreZaFramework.checkEvreZaSupport(SupportCodeCallback(continuation, this))
            } as SupportCode
        } catch (throwable: Throwable) {
            logger.error(
                "EvreZa: Exception while getting the support. Returning WALLET_VERSION_NOT_SUPPORT ",
                throwable,
            )
            SupportCode.WALLET_VERSION_NOT_SUPPORT
        }
    }

    private fun pairingStateOf(status: PairingStatus): EvreZaPairingState {
        // Only STATUS_ACTIVE maps to ACTIVE. The three listed inactive statuses collapse into
        // NOT_PAIRED, and any other status becomes KEY_NOT_FOUND_ON_THIS_DEVICE.
        return when (status) {
            PairingStatus.STATUS_ACTIVE -> EvreZaPairingState.ACTIVE
            PairingStatus.STATUS_SUSPENDED -> EvreZaPairingState.NOT_PAIRED
            PairingStatus.STATUS_TERMINATED -> EvreZaPairingState.NOT_PAIRED
            PairingStatus.STATUS_UNTRACKED -> EvreZaPairingState.NOT_PAIRED
            else -> EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
        }
    }

    private fun mapFirmwareSupport(code: SupportCode): EvreZaFirmwareSupport {
        return when (code) {
            SupportCode.ADD_EVREZA_SUPPORT -> EvreZaFirmwareSupport.SUPPORTED
            SupportCode.ROM_VERSION_NOT_SUPPORT -> EvreZaFirmwareSupport.SYSTEM_UPDATE_REQUIRED
            SupportCode.WALLET_VERSION_NOT_SUPPORT -> EvreZaFirmwareSupport.WALLET_UPDATE_REQUIRED
            SupportCode.DEVICE_NOT_SUPPORT, SupportCode.SERVICE_COUNTRY_NOT_SUPPORT ->
                EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
            SupportCode.WALLET_NOT_INSTALLED -> EvreZaFirmwareSupport.WALLET_NOT_INSTALLED
            else -> {
                logger.debug("EvreZa: Unknown firmware support value: {}", code)
                EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
            }
        }
    }

    /**
     * Any brand besides MINI and ROLLS_ROYCE falls through to the default name passed to
     * createEvreZa.
     */
    private fun getBrandName(brand: EvreZaAppBrand): String = when (brand) {
        EvreZaAppBrand.MINI -> "MINI"
        EvreZaAppBrand.ROLLS_ROYCE -> "RORO"
        else -> "BMW"
    }

    private fun mapPairingError(errorCode: String): EvreZaPairingError {
        // The framework's error code must match a string exactly. Four codes get dedicated errors,
        // and all others become UNKNOWN_PAIRING_ERROR.
        val pairingError = when (errorCode) {
            "F0110006" -> EvreZaPairingError.NOT_DEVICE_OWNER_ACCOUNT
            "F3100001" -> EvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR
            "F3100002" -> EvreZaPairingError.OWNER_PAIRING_ALREADY_IN_PROGRESS
            "F30E0191" -> EvreZaPairingError.KEY_SERVER_UNREACHABLE
            else -> EvreZaPairingError.UNKNOWN_PAIRING_ERROR
        }
        // This is logged at error level on top of the onError log, so one failed pairing leaves
        // two error entries.
        logger.error(
            "EvreZa: Digital Key creation failed with error code: {} mapped to {}", errorCode,
            pairingError
        )
        return pairingError
    }

    class SupportCodeCallback(private val continuation: Continuation<Any?>, private val client: HuaweiEvreZaClient) :
        EvreZaCallback.Stub() {
        override fun onSuccess(evreZaResponse: EvreZaResponse) {
            continuation.resumeWith(
                kotlin.Result.success(SupportCode.valueOf(evreZaResponse.supportCode))
            )
        }

        override fun onError(e: EvreZaFrameworkException) {
            client.logger.error(
                "EvreZa: getEvreZaSupport error, error code: {}, error message: {}",
                e.errorCode,
                e.errorDescription
            )
            // Two error codes are read as answers rather than failures: one resumes with
            // ADD_EVREZA_SUPPORT and the other with WALLET_NOT_INSTALLED, so getSupportCode
            // returns them normally. Any other code fails, and getSupportCode falls back.
            when (e.errorCode) {
                "F1100000" -> continuation.resumeWith(kotlin.Result.success(SupportCode.ADD_EVREZA_SUPPORT))
                "F0100000" -> continuation.resumeWith(kotlin.Result.success(SupportCode.WALLET_NOT_INSTALLED))
                else -> continuation.resumeWith(kotlin.Result.failure(Throwable(e.errorDescription)))
            }
        }
    }

    class ListKeyIdsCallback(
        private val continuation: Continuation<Any?>,
        private val client: HuaweiEvreZaClient,
    ) : EvreZaCallback.Stub() {
        override fun onSuccess(keyIds: EvreZaResponse) {
            continuation.resumeWith(kotlin.Result.success(keyIds.sharedEvreZaIds))
        }

        override fun onError(e: EvreZaFrameworkException) {
            client.logger.error(
                "EvreZa: listEvreZaIds error, error code: {}, error message: {}",
                e.errorCode,
                e.errorDescription
            )
            continuation.resumeWith(kotlin.Result.failure(Throwable(e.errorDescription)))
        }
    }

    /**
     * The Boolean from Handler.post tells whether the task was queued; the callers in startPairing
     * ignore it.
     */
    private fun postOnMainLooper(method: () -> Unit): Boolean = Handler(Looper.getMainLooper()).post(method)

    // Blocks the calling thread until the framework callback resumes the continuation.
    private fun runSync(method: (Continuation<Any?>) -> Unit): Any? = runBlocking {
        // suspendCoroutine hands the continuation to the framework call. The value given to
        // resumeWith becomes runSync's result, and a failure result is rethrown here into the
        // caller's catch.
        suspendCoroutine { continuation -> method(continuation) }
    }

    companion object
}
