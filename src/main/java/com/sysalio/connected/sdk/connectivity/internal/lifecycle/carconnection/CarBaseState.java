/*
 * Gives every state of the car connection state machine a shared base. Each event callback only
 * logs the event under the concrete subclass's name, so a subclass overrides just the events it
 * reacts to. Entering a state logs and passes the state to the machine's notifier if there is one.
 * A stop request in any state that does not override it installs a fresh StateStopped built from
 * the same machine and context. The machine and context are handed to BaseState and narrowed back
 * to their car-specific types here.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import logging.Logger2;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.BaseState;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.StateMachineStateChangedNotifier;
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason;

import java.util.Map;

/**
 * Abstract base class for all of the states of the CarConnectionStateMachine.
 */
public abstract class CarBaseState extends BaseState {

    /**
     * Cached once so that every log line names the concrete state rather than this base class.
     */
    private final String mClassName;

    public CarBaseState(CarConnectionStateMachine stateMachine, CarConnectionContext connectionContext) {
        super(stateMachine, connectionContext);
        // getClass() resolves to the runtime subclass even inside this base constructor, so a
        // StateStopped instance logs as "StateStopped.onEntry()".
        mClassName = getClass().getSimpleName();
    }

    /**
     * The constructor only accepts a CarConnectionContext and passes it to BaseState; this narrows
     * the stored context back to that type.
     */
    public CarConnectionContext getConnectionContext() {
        return (CarConnectionContext) mConnectionContext;
    }

    /**
     * Same narrowing for the machine, which the constructor only accepts as a
     * CarConnectionStateMachine.
     */
    public CarConnectionStateMachine getStateMachine() {
        return (CarConnectionStateMachine) mBaseStateMachine;
    }

    /**
     * Notify that new state is entered. This can be used to notify observer about the state entering.
     */
    public void notifyStateChanged() {
        // A machine may have no notifier; without this check every state entry would throw a
        // NullPointerException.
        final StateMachineStateChangedNotifier stateObserver = getStateMachine().getNotifier();
        if (stateObserver != null) {
            stateObserver.notifyStateChanged(this);
        }
    }

    /**
     * The default handlers from here on only log. A state that must react overrides the method,
     * and an event reaching a state that does not override it has no effect beyond the log line.
     */
    public void onA4aServiceNotAvailable() {
        Logger2.debug("%s.onA4aServiceNotAvailable()", mClassName);
    }

    /**
     * The extras map is not read by this default.
     */
    public void onAddNetworkFailed(Map<String, Object> extras) {
        Logger2.debug("%s.onAddNetworkFailed()", mClassName);
    }

    public void onAllConnectionsClosed() {
        Logger2.debug("%s.onAllConnectionsClosed()", mClassName);
    }

    public void onCertificateAvailable() {
        Logger2.debug("%s.onCertificateAvailable", mClassName);
    }

    public void onCertificateNotAvailable() {
        Logger2.debug("%s.onCertificateNotAvailable", mClassName);
    }

    public void onCertificateSigningFailure() {
        Logger2.debug("%s.onCertificateSigningFailure", mClassName);
    }

    public void onClientCertificateInvalid() {
        Logger2.debug("%s.onClientCertificateInvalid()", mClassName);
    }

    public void onConnectedToForeignNetwork() {
        Logger2.debug("%s.onConnectedToForeignNetwork()", mClassName);
    }

    public void onConnectedToIdcBt() {
        Logger2.debug("%s.onConnectedToIdcBt", mClassName);
    }

    public void onConnectedToIdcBtLost() {
        Logger2.debug("%s.onConnectedToIdcBtLost", mClassName);
    }

    public void onCorrectCarBrand() {
        Logger2.debug("%s.onCorrectCarBrand()", mClassName);
    }

    public void onDeviceManagerConnectionFailed() {
        Logger2.debug("%s.onDeviceManagerConnectionFailed()", mClassName);
    }

    public void onDeviceManagerConnectionLost() {
        Logger2.debug("%s.onDeviceManagerConnectionLost()", mClassName);
    }

    /**
     * Default behavior on state entering. To be overriden by subclasses.
     */
    @Override
    public void onEntry() {
        // A subclass that overrides onEntry must call super or notifyStateChanged itself, or
        // observers never learn that the state was entered.
        Logger2.debug("%s.onEntry()", mClassName);
        notifyStateChanged();
    }

    public void onEtchMethodNotImplemented() {
        Logger2.debug("%s.onEtchMethodNotImplemented", mClassName);
    }

    /**
     * Exit only logs and sends no notification, so observers see a transition only through the
     * next state's entry.
     */
    @Override
    public void onExit() {
        Logger2.debug("%s.onExit()", mClassName);
    }

    public void onForeignNetworkDisconnected() {
        Logger2.debug("%s.onForeignNetworkDisconnected()", mClassName);
    }

    public void onIdcWifiConnected() {
        Logger2.debug("%s.onIdcWifiConnected()", mClassName);
    }

    public void onJwtTokenRetrieved() {
        Logger2.debug("%s.onJwtTokenRetrieved", mClassName);
    }

    /**
     * The vehicle ids are not read here, nor in the matching unknown-vehicle handler.
     */
    public void onKnownVehicleInRange(String[] vehicleIds) {
        Logger2.debug("%s.onKnownVehicleInRange()", mClassName);
    }

    /**
     * Callback for login succeeded.
     *
     * @param isOverWifi indicates if the user is logged in over wifi or not.
     * @param vin Vehicle Identification Number of the HeadUnit the user is logged in to.
     */
    public void onLoginSuccess(boolean isOverWifi, String vin) {
        Logger2.debug("%s.onLoginSuccess(isWifi: %b, VIN: %s)", mClassName, isOverWifi, vin);
    }

    public void onMguWifiConnected() {
        Logger2.debug("%s.onMguWifiConnected()", mClassName);
    }

    public void onNoVehicleInRange() {
        Logger2.debug("%s.onNoVehicleInRange()", mClassName);
    }

    public void onNoWifiConnected() {
        Logger2.debug("%s.onNoWifiConnected()", mClassName);
    }

    public void onPairingConnectToManyRetries() {
        Logger2.debug("%s.onPairingConnectToManyRetries()", mClassName);
    }

    public void onPairingConnected() {
        Logger2.debug("%s.onPairingConnected", mClassName);
    }

    public void onPairingConnectionLost() {
        Logger2.debug("%s.onPairingConnectionLost", mClassName);
    }

    public void onPairingError(PairingCancellationReason reason) {
        Logger2.debug(mClassName + ".onPairingError("+ reason + ")");
    }

    public void onPairingEtchException() {
        Logger2.debug("%s.onPairingEtchException()", mClassName);
    }

    public void onPairingSuccess() {
        Logger2.debug("%s.onPairingSuccess()", mClassName);
    }

    /**
     * Default return to Stopped State
     */
    @Override
    public void onStopConnection() {
        Logger2.debug("%s.onStopConnection()", mClassName);
        // Unlike the other events, stop has a real default: a new StateStopped is created on each
        // call with the same machine and context and installed through setState.
        getStateMachine().setState(new StateStopped(getStateMachine(), getConnectionContext()));
    }

    public void onUnknownVehicleInRange(String[] vehicleIds) {
        Logger2.debug("%s.onUnknownVehicleInRange()", mClassName);
    }

    public void onUserConsentChanged() {
        Logger2.debug("%s.onUserConsentChanged", mClassName);
    }

    public void onUserRejectedConnectionAttempt() {
        Logger2.debug("%s.onUserRejectedConnectionAttempt", mClassName);
    }

    public void onVehicleInformationAvailable() {
        Logger2.debug("%s.onVehicleInformationAvailable", mClassName);
    }

    public void onVehicleInformationInvalid() {
        Logger2.debug("%s.onVehicleInformationInvalid", mClassName);
    }

    public void onWifiDisabled() {
        Logger2.debug("%s.onWifiDisabled()", mClassName);
    }

    public void onWifiDisconnected() {
        Logger2.debug("%s.onWifiDisconnected()", mClassName);
    }

    public void onWifiEnabled() {
        Logger2.debug("%s.onWifiEnabled()", mClassName);
    }

    public void onWrongCarBrand() {
        Logger2.debug("%s.onWrongCarBrand()", mClassName);
    }

    public void onWrongWifiCredentials() {
        Logger2.debug("%s.onWrongWifiCredentials()", mClassName);
    }
}
