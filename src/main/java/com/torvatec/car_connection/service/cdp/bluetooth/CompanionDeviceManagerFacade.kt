/*
 * Wraps Android's CompanionDeviceManager for listing, removing and creating Bluetooth device
 * associations. Each method looks the manager up anew from the activity returned by the activity
 * provider. When there is no activity, the list and remove calls only log a warning and the search
 * fails with CdpFailedException. The search turns the associate callback into a suspending call
 * bounded by timeoutMillis, 20 seconds by default.
 */
package com.torvatec.car_connection.service.cdp.bluetooth

import android.app.Activity
import android.companion.CompanionDeviceManager
import android.content.IntentSender
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.configuration.CarConnectionBrand
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Manages device pairing via a [CompanionDeviceManager] instance.
 */
class CompanionDeviceManagerFacade(
    private val associationRequestProvider: AssociationRequestProvider,
    private val activityProvider: () -> Activity?,
    private val timeoutMillis: Long = 20_000,
) {
    private val logger = SLF4jLogger()

    /**
     * Get a list of all CompanionDeviceManager device associations
     */
    fun getPairedDevices(): List<String> {
        // The caller gets an empty list both when the manager is unavailable and when there are no
        // associations; null entries are dropped.
        val associations = mutableListOf<String>()
        val cdm = activityProvider.invoke()
            ?.getSystemService(CompanionDeviceManager::class.java)
        if (cdm != null) {
            associations.addAll(cdm.associations.filterNotNull())
        } else {
            logger.warn("Could not get cdp paired devices, as the CompanionDeviceManager could not be retrieved")
        }
        return associations
    }

    fun removeAllAssociations() {
        val cdm = activityProvider.invoke()
            ?.getSystemService(CompanionDeviceManager::class.java)
        if (cdm != null) {
            // Each association is removed by its string through disassociate; with none, nothing
            // happens.
            val associations = cdm.associations
            associations.forEach { association ->
                cdm.disassociate(association)
            }
        } else {
            logger.warn("Could not remove all associations, as the CompanionDeviceManager could not be retrieved")
        }
    }

    /**
     * Initiates the pairing process by passing an [AssociationRequest] for the brand to the
     * [CompanionDeviceManager] and returns the chooser's [IntentSender], or fails after the timeout.
     */
    suspend fun startSearchingForBtDevice(brand: CarConnectionBrand): IntentSender {
        // When the timeout passes first, withTimeout cancels the wait and throws a
        // TimeoutCancellationException; a callback arriving after that is ignored by the cancelled
        // continuation.
        return withTimeout(timeoutMillis) {
            suspendCancellableCoroutine { cont ->
                val cdm =
                    activityProvider.invoke()?.getSystemService(CompanionDeviceManager::class.java)
                if (cdm == null) {
                    cont.resumeWithException(CdpFailedException("Could not get the" +
                                " CompanionDeviceManager manager. Most likely the the" +
                                " activity state changed and is no longer" +
                                " available"))
                    // Returns right after failing, so associate is never called without a manager.
                    return@suspendCancellableCoroutine
                }
                // onDeviceFound resumes with the IntentSender the caller launches to show the
                // chooser; onFailure resumes with a CdpFailedException carrying the system's error
                // text.
                cdm.associate(
                    associationRequestProvider.createAssociationRequest(brand),
                    object : CompanionDeviceManager.Callback() {
                        override fun onDeviceFound(chooserLauncher: IntentSender) {
                            logger.debug("onDeviceFound($chooserLauncher)")
                            cont.resume(chooserLauncher)
                        }
                        override fun onFailure(error: CharSequence?) {
                            logger.warn("onFailure($error)")
                            cont.resumeWithException(CdpFailedException(
                                "CompanionDevicePairing: onFailure($error)"))
                        }
                    },
                    null
                )
                logger.debug("Triggered companion device pairing")
            }
        }
    }

    /**
     * Thrown for a missing manager or a reported association failure; a timeout surfaces as the
     * coroutine timeout exception instead.
     */
    class CdpFailedException(
        message: String,
    ) : Exception(message)

}
