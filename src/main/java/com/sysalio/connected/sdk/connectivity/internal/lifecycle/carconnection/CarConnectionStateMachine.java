/*
 * Routes car-connection events to whichever state object is current, so each state decides how to
 * react. init installs StateStopped as the first state. Every public event method takes the
 * inherited mStateMachineLock and then forwards the call to the current state, cast to
 * CarBaseState. Because states call setState from inside these handlers, state changes happen
 * while the lock is held, so one event's transition finishes before the next event is dispatched.
 * The notifier given to the constructor is stored and handed out unchanged through getNotifier.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.BaseStateMachine;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.StateMachineStateChangedNotifier;
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason;

import java.util.Map;

/**
 * State machine for the car connection. Every event is forwarded to the current state while
 * holding the state machine lock.
 */
public class CarConnectionStateMachine extends BaseStateMachine {

    /**
     * Kept for the states and other callers; within this class it is only read by getNotifier.
     */
    private final StateMachineStateChangedNotifier mStateMachineStateChangedNotifier;

    /**
     * @param stateMachineStateChangedNotifier the notifier to delegate any state changes to
     * @param carConnectionContext the context the state machine belongs to
     */
    public CarConnectionStateMachine(
            final StateMachineStateChangedNotifier stateMachineStateChangedNotifier,
            CarConnectionContext carConnectionContext) {

        // The base class receives the context, so the context is bound before init is called.
        super(carConnectionContext);
        mStateMachineStateChangedNotifier = stateMachineStateChangedNotifier;
    }

    @Override
    public void init(ConnectionContext connectionContext) {
        // The cast requires the context passed here to be a CarConnectionContext, otherwise a
        // ClassCastException is thrown. The field is assigned directly rather than through
        // setState.
        mCurrentState = new StateStopped(this, (CarConnectionContext) connectionContext);
    }

    /**
     * In case the A4A service is not available on headunit.
     */
    public void onA4AServiceNotAvailable() {
        // Every forwarder locks the same monitor, so events from different threads reach the
        // current state one at a time. Java monitors are reentrant, so a handler that calls back
        // into this machine on the same thread does not deadlock.
        synchronized (mStateMachineLock) {
            getCurrentState().onA4aServiceNotAvailable();
        }
    }

    /**
     * Adding the wifi network failed.
     * @param args the event extras
     */
    public void onAddNetworkFailed(Map<String, Object> args) {
        // The event extras map is passed to the state unchanged.
        synchronized (mStateMachineLock) {
            getCurrentState().onAddNetworkFailed(args);
        }
    }

    public void onAllConnectionsClosed() {
        synchronized (mStateMachineLock) {
            getCurrentState().onAllConnectionsClosed();
        }
    }

    public void onCertificateAvailable() {
        synchronized (mStateMachineLock) {
            getCurrentState().onCertificateAvailable();
        }
    }

    public void onCertificateNotAvailable() {
        synchronized (mStateMachineLock) {
            getCurrentState().onCertificateNotAvailable();
        }
    }

    public void onCertificateSigningFailure() {
        synchronized (mStateMachineLock) {
            getCurrentState().onCertificateSigningFailure();
        }
    }

    public void onClientCertificateInvalid() {
        synchronized (mStateMachineLock) {
            getCurrentState().onClientCertificateInvalid();
        }
    }

    public void onConnectedToForeignNetwork() {
        synchronized (mStateMachineLock) {
            getCurrentState().onConnectedToForeignNetwork();
        }
    }

    public void onCorrectCarBrand() {
        synchronized (mStateMachineLock) {
            getCurrentState().onCorrectCarBrand();
        }
    }

    public void onDeviceManagerConnectionFailed() {
        synchronized (mStateMachineLock) {
            getCurrentState().onDeviceManagerConnectionFailed();
        }
    }

    /** The device manager connection went down. */
    public void onDeviceManagerConnectionLost() {
        synchronized (mStateMachineLock) {
            getCurrentState().onDeviceManagerConnectionLost();
        }
    }

    public void onDeviceManagerLoginSuccess(boolean isWifi, String vin) {
        synchronized (mStateMachineLock) {
            // The state-side handler is named onLoginSuccess. isWifi and vin come from the
            // listener's cookies, and vin is null when no EXTRA_VIN extra was sent.
            getCurrentState().onLoginSuccess(isWifi, vin);
        }
    }

    public void onEtchMethodNotImplemented() {
        synchronized (mStateMachineLock) {
            getCurrentState().onEtchMethodNotImplemented();
        }
    }

    public void onForeignNetworkDisconnected() {
        synchronized (mStateMachineLock) {
            getCurrentState().onForeignNetworkDisconnected();
        }
    }

    public void onIdcWifiConnected() {
        synchronized (mStateMachineLock) {
            getCurrentState().onIdcWifiConnected();
        }
    }

    public void onJwtTokenRetrieved() {
        synchronized (mStateMachineLock) {
            getCurrentState().onJwtTokenRetrieved();
        }
    }

    /**
     * @param ssids the SSIDs found in the scan result
     */
    public void onKnownVehicleInRange(String[] ssids) {
        synchronized (mStateMachineLock) {
            // The array is forwarded as is and may be null if the scan result extra was missing.
            getCurrentState().onKnownVehicleInRange(ssids);
        }
    }

    public void onMguWifiConnected() {
        synchronized (mStateMachineLock) {
            getCurrentState().onMguWifiConnected();
        }
    }

    public void onNoVehicleInRange() {
        synchronized (mStateMachineLock) {
            getCurrentState().onNoVehicleInRange();
        }
    }

    public void onNoWifiConnected() {
        synchronized (mStateMachineLock) {
            getCurrentState().onNoWifiConnected();
        }
    }

    public void onPairingConnectToManyRetries() {
        synchronized (mStateMachineLock) {
            getCurrentState().onPairingConnectToManyRetries();
        }
    }

    public void onPairingConnected() {
        synchronized (mStateMachineLock) {
            getCurrentState().onPairingConnected();
        }
    }

    public void onPairingConnectionLost() {
        synchronized (mStateMachineLock) {
            getCurrentState().onPairingConnectionLost();
        }
    }

    /**
     * Pairing error happened.
     */
    public void onPairingError(PairingCancellationReason reason) {
        synchronized (mStateMachineLock) {
            // reason is null when the event carried no EXTRA_PAIRING_FAIL_REASON extra.
            getCurrentState().onPairingError(reason);
        }
    }

    public void onPairingEtchException() {
        synchronized (mStateMachineLock) {
            getCurrentState().onPairingEtchException();
        }
    }

    public void onPairingSuccess() {
        synchronized (mStateMachineLock) {
            getCurrentState().onPairingSuccess();
        }
    }

    /**
     * @param parcelableArrayExtra the SSIDs found in the scan result
     */
    public void onUnknownVehicleInRange(String[] parcelableArrayExtra) {
        synchronized (mStateMachineLock) {
            getCurrentState().onUnknownVehicleInRange(parcelableArrayExtra);
        }
    }

    public void onUserConsentChanged() {
        synchronized (mStateMachineLock) {
            getCurrentState().onUserConsentChanged();
        }
    }

    public void onUserRejectedConnectionAttempt() {
        synchronized (mStateMachineLock) {
            getCurrentState().onUserRejectedConnectionAttempt();
        }
    }

    public void onVehicleInformationAvailable() {
        synchronized (mStateMachineLock) {
            getCurrentState().onVehicleInformationAvailable();
        }
    }

    public void onVehicleInformationInvalid() {
        synchronized (mStateMachineLock) {
            getCurrentState().onVehicleInformationInvalid();
        }
    }

    public void onWifiDisabled() {
        synchronized (mStateMachineLock) {
            getCurrentState().onWifiDisabled();
        }
    }

    public void onWifiDisconnected() {
        synchronized (mStateMachineLock) {
            getCurrentState().onWifiDisconnected();
        }
    }

    public void onWifiEnabled() {
        synchronized (mStateMachineLock) {
            getCurrentState().onWifiEnabled();
        }
    }

    public void onWrongCarBrand() {
        synchronized (mStateMachineLock) {
            getCurrentState().onWrongCarBrand();
        }
    }

     /** The wifi credentials were rejected. */
     public void onWrongCredentials() {
         synchronized (mStateMachineLock) {
             // The public name and the state-side name differ here: onWrongCredentials reaches
             // onWrongWifiCredentials.
             getCurrentState().onWrongWifiCredentials();
         }
     }

    private CarBaseState getCurrentState() {
        // Each forwarder depends on this cast. Installing a state that is not a CarBaseState would
        // make the next event throw a ClassCastException.
        return (CarBaseState) mCurrentState;
    }

    /**
     * The notifier is returned without taking the state machine lock.
     */
    public StateMachineStateChangedNotifier getNotifier() {
        return mStateMachineStateChangedNotifier;
    }
}
