/*
 * Turns each value from a Wifi state source into a Pairing session. When a session manager is
 * present, it launches a coroutine that gathers system information, asks the registered delegate
 * for a token, optionally validates the server certificate, and then starts pairing. Outcomes are
 * published through two state flows carried inside the Pairing. The mapped flow is shared eagerly
 * with a replay of one, so each upstream value is mapped once whether or not anyone collects, and
 * late collectors receive the latest Pairing. A delegate must be registered through
 * setEventHandler before a session manager arrives, otherwise the job fails.
 */
package com.sysalio.carconnectionevo.providers.sdipcore

import logging.Logger2
import app.settings.PairingOptionsRepository
import com.sysalio.carconnectionevo.models.pairing.Pairing
import com.sysalio.carconnectionevo.models.pairing.PairingOutcome
import com.sysalio.carconnectionevo.models.pairing.PairingResult
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiStateSource
import com.sysalio.carconnectionevo.services.VehiclePairingService
import com.sysalio.carconnectionevo.services.PairingResult as PairingFailure
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import com.sysalio.carconnectionevo.services.security.CertificateHolder
import com.sysalio.carconnectionevo.services.security.ServerCertificateValidationException
import com.sysalio.carconnectionevo.services.security.SimpleCertificateHolder
import pairing.SystemInformationServiceFactory
import pairing.ServerCertificateServiceFactory
import pairing.PairingServiceFactory
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import pairing2.PairingDelegate
import pairing2.PairingInformation
import pairing2.Token

/**
 * The Wifi state source is not stored as a property; it is only read while building events during
 * construction.
 */
abstract class AutomaticPairingServiceProvider(
    private val bleService: BluetoothConnector,
    sdipCoreServiceProvider: WifiStateSource,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val appInstallationIdProvider: AppInstallationIdProvider,
    private val pairingServiceFactory: PairingServiceFactory,
    private val systemInformationServiceFactory: SystemInformationServiceFactory,
    private val pairingOptionsRepository: PairingOptionsRepository,
    private val serverCertificateServiceFactory: ServerCertificateServiceFactory,
    private val logTag: String,
) : SdipCoreProvider {

  /**
   * Held weakly, so the provider does not keep the delegate reachable; once it is collected,
   * getPairingDelegate returns null.
   */
  private var pairingDelegate: WeakReference<PairingDelegate>? = null
  /**
   * Guards every read and write of pairingDelegate, since handlers may be set from any thread
   * while pairing jobs run on the dispatcher.
   */
  private val lock = Any()

  private val events: Flow<Pairing> =
      sdipCoreServiceProvider
          .getWifiState()
          .map { sdipCoreService ->
            Logger2.log.d("EVO $logTag: sdipCoreService is $sdipCoreService")
            // A null session manager means there is nothing to pair with.
            if (sdipCoreService != null) {
              val pairingService = pairingServiceFactory.create(sdipCoreService)
              // A null value means no outcome yet; it is set once by success, failure, certificate
              // rejection or the exception handler.
              val pairingResultStateFlow = MutableStateFlow<PairingOutcome?>(null)
              // Carries the same outcome plus the system information and token, for callers that
              // need them.
              val extendedPairingResultStateFlow = MutableStateFlow<PairingResult?>(null)
              // The exception handler is part of the scope's context, so an exception escaping
              // launch marks the outcome failed and disconnects instead of going unhandled.
              val job =
                  CoroutineScope(coroutineDispatcher + createExceptionHandler(
                              pairingResultStateFlow, pairingService))
                      .launch {
                        val systemInformation =
                            systemInformationServiceFactory
                                .create(sdipCoreService, appInstallationIdProvider)
                                .initialize()
                        // Needs a delegate; requestToken throws IllegalStateException without one,
                        // which ends up in the exception handler.
                        val pairingToken = requestToken(systemInformation)
                        // A null token disconnects and throws; the handler then records Failed
                        // with the message "no pairing token provided".
                        if (pairingToken == null) {
                          Logger2.log.e("EVO: no pairing token provided")
                          pairingService.disconnect()
                          throw IllegalArgumentException("no pairing token provided")
                        }

                        // Stays null when validation is off, so a successful outcome then carries
                        // no certificate.
                        var serverCertificate: CertificateHolder? = null
                        if (pairingOptionsRepository.isServerCertificateValidationActive()) {
                          val certificateResult =
                              validateServerCertificate(sdipCoreService, pairingToken)

                          // only go on if server certificate is valid
                          if (certificateResult.isSuccess) {
                            // validateServerCertificate only succeeds with a
                            // SimpleCertificateHolder, so this cast holds.
                            serverCertificate = certificateResult.getOrThrow() as SimpleCertificateHolder
                            Logger2.log.d(
                                "EVO $logTag: server certificate provided, securing SDIP Core service")
                            sdipCoreService.setSecurityHandler(serverCertificate)
                          }

                          // On rejection, the outcome message falls back from localizedMessage to
                          // message to a fixed text; pairing is never started and the launch block
                          // returns.
                          certificateResult.exceptionOrNull()?.let {
                            Logger2.log.e(it.localizedMessage)
                            pairingResultStateFlow.value =
                                PairingOutcome.Failed(
                                    PairingFailure.WithError(
                                        it.localizedMessage
                                            ?: it.message
                                            ?: "Unknown exception occurred"))
                            pairingService.disconnect()
                            return@launch
                          }
                        }

                        startPairing(
                            pairingToken,
                            systemInformation,
                            pairingService,
                            pairingResultStateFlow,
                            extendedPairingResultStateFlow,
                            serverCertificate)
                      }

              // The Job is exposed as the session's scope, so holders of the Pairing can follow or
              // cancel the work.
              Pairing(
                  scope = job,
                  pairingService = pairingService,
                  pairingResultStateFlow = pairingResultStateFlow,
                  extendedPairingResultStateFlow = extendedPairingResultStateFlow)
            } else {
              // A null state launches no job and exposes Pairing.EMPTY instead.
              Logger2.log.w("EVO: $logTag: sdip core service is null")
              Pairing.EMPTY
            }
          }
          .shareIn(
              scope = CoroutineScope(coroutineDispatcher),
              started = SharingStarted.Eagerly,
              replay = 1)

  override fun getEvents(): Flow<Pairing> = events

  override fun setEventHandler(eventHandler: PairingDelegate?) {
    // Passing null clears the delegate; later token requests then fail the check in requestToken.
    synchronized(lock) { pairingDelegate = eventHandler?.let { WeakReference(it) } }
  }

  /**
   * Returns null both when no handler was set and when the weakly held one has been collected.
   */
  open fun getPairingDelegate(): PairingDelegate? {
    return synchronized(lock) { pairingDelegate?.get() }
  }

  private fun createExceptionHandler(
      pairingResultStateFlow: MutableStateFlow<PairingOutcome?>,
      pairingService: VehiclePairingService
  ): CoroutineExceptionHandler = ExceptionHandler(pairingResultStateFlow, pairingService)

  /**
   * Inner so it can use logTag; one instance per launched job, bound to that job's flow and
   * service.
   */
  private inner class ExceptionHandler(
      private val pairingResultStateFlow: MutableStateFlow<PairingOutcome?>,
      private val pairingService: VehiclePairingService) :
      AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    // Records a Failed outcome, overwriting any earlier value, and disconnects the service that
    // belongs to this job.
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
      Logger2.log.e("EVO: $logTag: Uncaught coroutine exception: $exception")
      val pairingResult =
          PairingFailure.WithError(
              exception.localizedMessage ?: exception.message ?: "Unknown exception occurred")
      pairingResultStateFlow.value = PairingOutcome.Failed(pairingResult)
      pairingService.disconnect()
    }
  }

  private suspend fun requestToken(systemInformation: PairingInformation): Token? {
    val delegate = getPairingDelegate()
    // check throws IllegalStateException with this message, which reaches the job's exception
    // handler.
    check(delegate != null) { "pairing delegate not set" }
    val token = delegate.pairingStartRequiresToken(systemInformation)
    // the token itself is a credential and is not written to the log
    Logger2.log.d("EVO: $logTag: token received: ${token != null}")
    return token
  }

  private suspend fun startPairing(
      pairingToken: Token,
      systemInformation: PairingInformation,
      pairingService: VehiclePairingService,
      pairingResultStateFlow: MutableStateFlow<PairingOutcome?>,
      extendedPairingResultStateFlow: MutableStateFlow<PairingResult?>,
      serverCertificate: CertificateHolder?
  ) {
    // Reads the latest replayed value without suspending; if the flow has replayed nothing yet,
    // this defaults to false.
    val isManualConnectionAttempt = bleService.manualConnectFlow.replayCache.firstOrNull() ?: false
    Logger2.log.d("EVO: start pairing with manual connection? $isManualConnectionAttempt")
    // The three callbacks handle success, failure and end in that order; the end callback only
    // logs.
    pairingService.startPairing(
        pairingToken.jsonWebToken,
        pairingToken.certChain,
        isManualConnectionAttempt,
        {
          // Both flows get the same result, but only the basic outcome carries the server
          // certificate, and only the extended one carries the system information and token.
          pairingResultStateFlow.value = PairingOutcome.Successful(it, serverCertificate)
          extendedPairingResultStateFlow.value =
              PairingResult.Successful(it, systemInformation, pairingToken)

          Logger2.log.d(
              "EVO: $logTag: PairingResultSubject of Pairing was updated to: successful with result $it")
        },
        {
          // A failure reported by the service sets the same Failed outcome that the exception
          // handler would set.
          pairingResultStateFlow.value = PairingOutcome.Failed(it)
          extendedPairingResultStateFlow.value =
              PairingResult.Failed(it, systemInformation, pairingToken)

          Logger2.log.e(
              "EVO: $logTag: PairingResultSubject of Pairing was updated to: failed with result $it ")
        },
        {
          Logger2.log.d(
              "EVO: $logTag: PairingResultSubject of Pairing was updated to: ended with result $it")
        })
  }

  /**
   * Requests the server certificate for the given pairing token. Fails with a
   * [ServerCertificateValidationException] if no valid server certificate is returned.
   */
  private suspend fun validateServerCertificate(
      sdipCoreService: SdipCoreSessionManager,
      pairingToken: Token
  ): Result<CertificateHolder> {
    Logger2.log.d("EVO $logTag: doing server certificate validation")
    // A new certificate request service is created per validation, bound to this session manager.
    val certificateRequestService = serverCertificateServiceFactory.create(sdipCoreService)
    val serverCertificate = certificateRequestService.refreshToken(pairingToken)

    // Any other holder type, or null, counts as a failed validation.
    if (serverCertificate is SimpleCertificateHolder) {
      return Result.success(serverCertificate)
    }

    return Result.failure(
        ServerCertificateValidationException(
            "EVO $logTag: could not validate server certificate"))
  }
}
