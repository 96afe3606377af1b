package com.sysalio.carconnectionevo.services;

import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.StateFlow;
import model.ExtensionInfo;
import model.VehicleIdentification;
import wifi.VehicleAccessPointCredentials;

public interface VehiclePairingService {
    /**
     * IP address of the connected vehicle.
     *
     * @return IP address of the connected vehicle
     */
    String getIpAddress();

    /**
     * Access point credentials of the vehicle's Wi-Fi, or null when none are known.
     *
     * @return the vehicle's access point credentials
     */
    StateFlow<List<VehicleAccessPointCredentials>> getAccessPointCredentials();

    StateFlow<VehicleUserConsentState> getUserConsentState();

    StateFlow<VehicleActivationState> getActivationState();

    /**
     * Identity (head unit id and VIN) of the vehicle, or null while unknown.
     *
     * @return the vehicle's identification
     */
    StateFlow<VehicleIdentification> getVehicleIdentification();

    /**
     * Pairs with the token and its certificate chain. The successful, failed and ended results are
     * passed to the three callbacks.
     */
    Object startPairing(String token, String certChain, boolean isManualConnectionAttempt,
            Function1<PairingSuccessfulResult, Unit> onPairingSuccessfulResult,
            Function1<PairingResult.WithReason, Unit> onPairingFailedResult,
            Function1<PairingEndedResult, Unit> onPairingEndedResult,
            kotlin.coroutines.Continuation<? super Unit> completion);

    kotlinx.coroutines.flow.Flow<List<ExtensionInfo>> getExtensions();

    void disconnect();
}
