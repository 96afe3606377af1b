/*
 * Translates internal connection events into calls on the car connection state machine or the car
 * connection context. onEvent switches on the event. Most cases call one state machine method, and
 * some send a CarConnectionEvent through the context without involving the state machine. When
 * wifi credentials become available, it builds credentials from the extras, announces
 * WIFI_CONNECTING and asks the context to save and connect. Extras arrive in the cookies map under
 * string keys. Device manager events only pass when the transport is wifi, and Etch events only
 * pass when the service connection is for pairing. Events that are listed but unhandled are
 * ignored, and any constant not listed is logged.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import logging.Logger2;

import com.sysalio.connected.sdk.connectivity.WifiService;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentialsProvider;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.transport.TransportServiceType;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason;
import com.sysalio.connected.sdk.util.eventaggregator.EventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards internal connection events to the car connection state machine or the car connection
 * context.
 */
public class CarConnectionStateMachineListener implements EventListener<InternalConnectionEvent> {

    /**
     * Receives the events that depend on the current connection state.
     */
    private final CarConnectionStateMachine mCarConnectionStateMachine;
    /**
     * Used directly for events that are sent out as CarConnectionEvents or need a context action,
     * such as saving wifi.
     */
    private final CarConnectionContext mCarConnectionContext;
    /**
     * Turns the extras of WIFI_CREDENTIALS_AVAILABLE into a WifiCredentials object.
     */
    private final WifiCredentialsProvider mWifiCredentialsProvider;

    @Override
    public void onEvent(InternalConnectionEvent event, Map<String, Object> cookies) {

        // Switching on a null event throws a NullPointerException. Cases that read cookies also
        // require the map to be non-null.
        switch (event) {
            //Region Wifi Events
            case WIFI_NETWORK_ADDING_FAILED:
                // The whole extras map is passed on so the state can inspect the failure details.
                mCarConnectionStateMachine.onAddNetworkFailed(cookies);
                break;
            case WIFI_DISCONNECTED:
                mCarConnectionStateMachine.onWifiDisconnected();
                break;
            case WIFI_FOREIGN_NETWORK_CONNECTED:
                mCarConnectionStateMachine.onConnectedToForeignNetwork();
                break;
            case WIFI_FOREIGN_NETWORK_DISCONNECTED:
                mCarConnectionStateMachine.onForeignNetworkDisconnected();
                break;
            case WIFI_DISABLED:
                mCarConnectionStateMachine.onWifiDisabled();
                break;
            case WIFI_ENABLED:
                mCarConnectionStateMachine.onWifiEnabled();
                break;
            case WIFI_VEHICLE_NETWORK_IN_RANGE:
                // The context checks the SSIDs itself and raises the matching internal event. A
                // missing extra passes null, and a value of another type throws a
                // ClassCastException.
                mCarConnectionContext.checkAndNotifyVehicleInRangeInternally(
                        (String[]) cookies.get("EXTRA_SCAN_RESULT_SSIDS"));
                break;
            case CONNECTED_TO_MGU_WIFI:
                mCarConnectionStateMachine.onMguWifiConnected();
                break;
            case CONNECTED_TO_IDC_WIFI:
                mCarConnectionStateMachine.onIdcWifiConnected();
                break;
            case CONNECTED_TO_NO_WIFI:
                mCarConnectionStateMachine.onNoWifiConnected();
                break;
            case CONNECTED_TO_WRONG_CAR_BRAND:
                mCarConnectionStateMachine.onWrongCarBrand();
                break;
            case CONNECTED_TO_CORRECT_CAR_BRAND:
                mCarConnectionStateMachine.onCorrectCarBrand();
                break;
            case EXTENDED_PROTOCOL_HANDSHAKE_PRESENT:
                // The handshake result is reported only as a hello-service connected or
                // disconnected event; the state machine is not involved.
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.HELLO_SERVICE_CONNECTED);
                break;
            case EXTENDED_PROTOCOL_HANDSHAKE_NOT_PRESENT:
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.HELLO_SERVICE_DISCONNECTED);
                break;
            case LOCATION_SERVICE_DISABLED:
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.LOCATION_SERVICE_DISABLED);
                break;
            //EndRegion Wifi Events

            //Region Pairing Events
            case PAIRING_SUCCESS:
                mCarConnectionStateMachine.onPairingSuccess();
                break;
            case PAIRING_ERROR:
                // The value is null if the extra is missing, and the state machine receives that
                // null.
                PairingCancellationReason reason = (PairingCancellationReason) cookies.get("EXTRA_PAIRING_FAIL_REASON");
                mCarConnectionStateMachine.onPairingError(reason);
                break;
            case PAIRING_CERTIFICATE_SIGNING_FAILURE:
                mCarConnectionStateMachine.onCertificateSigningFailure();
                break;
            case PAIRING_CONNECTED:
                mCarConnectionStateMachine.onPairingConnected();
                break;
            case PAIRING_CONNECT_TO_MANY_RETRIES:
                mCarConnectionStateMachine.onPairingConnectToManyRetries();
                break;
            //EndRegion Pairing Events

            //Region Transport Events
            case WIFI_CREDENTIALS_AVAILABLE:
                try {
                    // If this throws WifiException, none of the steps below run: no
                    // WIFI_CONNECTING event is sent and no connection is attempted.
                    WifiCredentials wifiCredentials = mWifiCredentialsProvider.tryCreateWifiCredentials(cookies);
                    // Notify that the connection to this SSID is starting
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("EXTRA_SSID", wifiCredentials.getSsid());
                    mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.WIFI_CONNECTING, eventMap);

                    String vin = (String) cookies.get("EXTRA_VIN");
                    Boolean userInitiated = (Boolean) cookies.get("EXTRA_USER_INITIATED");
                    // With a VIN the credentials are saved against that vehicle; without one the
                    // overload that takes no VIN is used. userInitiated may be null if the extra
                    // is absent.
                    if (vin != null) {
                        mCarConnectionContext.saveAndConnectToWifi(vin, wifiCredentials, userInitiated);
                    } else {
                        mCarConnectionContext.saveAndConnectToWifi(wifiCredentials, userInitiated);
                    }
                }
                catch (WifiService.WifiException e) {
                    // The failure is only logged, and the event is otherwise dropped.
                    Logger2.logException(e, e.getErrorMessage());
                }
                break;
            case ACCESS_LOCATION_PERMISSION_NOT_GRANTED:
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.ACCESS_LOCATION_PERMISSION_NOT_GRANTED);
                break;
            case DEVICE_MANAGER_LOGIN_SUCCESS:
                String vin = (String) cookies.get("EXTRA_VIN");
                // The login is flagged as wifi only when the transport extra equals WIFI; a
                // missing extra counts as not wifi.
                mCarConnectionStateMachine.onDeviceManagerLoginSuccess(isWifiDeviceManager(cookies), vin);
                break;
            case HU_NOT_A4A_CAPABLE:
                mCarConnectionStateMachine.onA4AServiceNotAvailable();
                break;
            case CERTIFICATE_AVAILABLE:
                mCarConnectionStateMachine.onCertificateAvailable();
                break;
            case CERTIFICATE_NOT_AVAILABLE:
                mCarConnectionStateMachine.onCertificateNotAvailable();
                break;
            case DEVICE_MANAGER_CONNECTION_LOST:
                // Losses reported for any transport other than wifi, or with no transport extra,
                // are ignored here.
                if (isWifiDeviceManager(cookies)) {
                    mCarConnectionStateMachine.onDeviceManagerConnectionLost();
                }
                break;
            case DEVICE_MANAGER_CONNECTION_FAILED:
                // As with connection loss, only wifi device manager failures reach the state
                // machine.
                if (isWifiDeviceManager(cookies)) {
                    mCarConnectionStateMachine.onDeviceManagerConnectionFailed();
                }
                break;
            case WIFI_WRONG_CREDENTIALS:
                mCarConnectionStateMachine.onWrongCredentials();
                break;
            case BLUETOOTH_DISABLED:
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.BT_DISABLED);
                break;
            case WIFI_KNOWN_VEHICLE_NETWORK_IN_RANGE:
                mCarConnectionStateMachine.onKnownVehicleInRange(
                        (String[]) cookies.get("EXTRA_SCAN_RESULT_SSIDS"));
                break;
            case WIFI_UNKNOWN_VEHICLE_NETWORK_IN_RANGE:
                mCarConnectionStateMachine.onUnknownVehicleInRange(
                        (String[]) cookies.get("EXTRA_SCAN_RESULT_SSIDS"));
                break;
            case WIFI_NO_VEHICLE_NETWORK_IN_RANGE:
                mCarConnectionStateMachine.onNoVehicleInRange();
                break;
            case SSL_HANDSHAKE_EXCEPTION:
                // The stored certificate id is deleted before the state machine reacts. In
                // StateConnected, that reaction is a move to disconnecting with reason
                // SSL_HANDSHAKE_EXCEPTION.
                mCarConnectionContext.deleteCertLastConnectedVehicleId();
                mCarConnectionStateMachine.onClientCertificateInvalid();
                break;
            // Both cases fall through to the same handling: a disconnect or a disconnect in
            // progress on the pairing connection counts as pairing connection lost.
            case ETCH_DISCONNECTED:
            case ETCH_DISCONNECTING:
                // Etch events from non-pairing service connections are ignored.
                if (isPairingEventType(cookies)) {
                    mCarConnectionStateMachine.onPairingConnectionLost();
                }
                break;
            case ETCH_EXCEPTION:
                if (isPairingEventType(cookies)) {
                    mCarConnectionStateMachine.onPairingEtchException();
                }
                break;
            case ETCH_METHOD_NOT_IMPLEMENTED:
                if (isPairingEventType(cookies)) {
                    mCarConnectionStateMachine.onEtchMethodNotImplemented();
                }
                break;
            case VEHICLE_INFORMATION_AVAILABLE:
                mCarConnectionStateMachine.onVehicleInformationAvailable();
                break;
            case VEHICLE_INFORMATION_INVALID:
                mCarConnectionStateMachine.onVehicleInformationInvalid();
                break;
            case USER_REJECTED_CONNECTION_ATTEMPT:
                mCarConnectionStateMachine.onUserRejectedConnectionAttempt();
                break;
            case USER_CONSENT_CHANGED:
                mCarConnectionStateMachine.onUserConsentChanged();
                break;
            case JWT_TOKEN_RETRIEVED:
                mCarConnectionStateMachine.onJwtTokenRetrieved();
                break;
            case SDIP_USER_CONSENT_RESPONSE:
                // The raw extras are forwarded unchanged to the SDIP response listeners; the same
                // applies to the two SDIP cases below.
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.SDIP_USER_CONSENT_RESPONSE, cookies);
                break;
            case SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE:
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE, cookies);
                break;
            case SDIP_HEADUNIT_INFO_RESPONSE:
                mCarConnectionContext.sendCarConnectionEvent(CarConnectionEvent.SDIP_HEADUNIT_INFO_RESPONSE, cookies);
                break;
            case START_SERVICE_CONNECTION_ATTEMPT:
            case ETCH_CONNECTED:
            case ETCH_CONNECTING:
            case SERVICE_CONNECTION_REFUSED:
            case SERVICE_CONNECTION_TOO_MANY_ATTEMPTS:
            case SSL_PROTOCOL_EXCEPTION:
            case DEVICE_MANAGER_LOGIN_STARTED:
            case CAR_CONNECTION_GOING_TO_BE_STOPPED:
            // Listing these events explicitly keeps them out of the default branch, so they are
            // dropped without logging.
            case CAR_CONNECTION_SUCCESSFULLY_ESTABLISHED: {
                // not handled here
            } break;
            default:
                // Reached for any event constant that has no case above.
                Logger2.log("onEvent - unknown event %s", event.toString());
        }
    }

    /**
     * The state machine and context passed here are expected to belong together, since events go
     * to both.
     */
    public CarConnectionStateMachineListener(CarConnectionStateMachine carConnectionStateMachine,
                                             CarConnectionContext carConnectionContext,
                                             WifiCredentialsProvider wifiCredentialsProvider) {
        mCarConnectionStateMachine = carConnectionStateMachine;
        mCarConnectionContext = carConnectionContext;
        mWifiCredentialsProvider = wifiCredentialsProvider;
    }

    /**
     * The extra holds the enum's ordinal as an Integer. For example, the result is true only when
     * the value equals SERVICE_CONNECTION_PAIRING.ordinal(). A missing extra yields false, and a
     * non-Integer value throws a ClassCastException.
     */
    private boolean isPairingEventType(Map<String, Object> cookies) {
        Integer serviceConnectionType = (Integer) cookies.get("EXTRA_SERVICE_CONNECTION_TYPE");
        return serviceConnectionType != null
                && ConnectionManagerProvider.ServiceConnectionType.SERVICE_CONNECTION_PAIRING.ordinal()
                == serviceConnectionType.intValue();
    }

    /**
     * The comparison is called on the constant, so a missing extra gives false instead of a
     * NullPointerException. Only the exact text WIFI matches.
     */
    private boolean isWifiDeviceManager(Map<String, Object> cookies) {
        String isBluetoothOrWifi = (String) cookies.get("CARNETWORK_EVENT_IS_BLUETOOTH_OR_WIFI");
        return TransportServiceType.WIFI.name().equals(isBluetoothOrWifi);
    }
}
