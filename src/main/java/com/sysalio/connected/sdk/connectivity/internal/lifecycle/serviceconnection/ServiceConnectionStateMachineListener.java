/*
 * Connects the internal event bus to one ServiceConnectionStateMachine. onEvent passes the
 * car-connection start and stop events to the machine with no further checks. It then forwards any
 * event only if the extras name this machine's service type and a lifecycle id no older than the
 * latest accepted one. executeEvent maps a handful of event kinds to machine calls and ignores the
 * rest. mLifecycleId only moves upward, so events still arriving from an earlier lifecycle are
 * dropped.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import logging.Logger;

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.util.eventaggregator.EventListener;

import java.util.Map;

/**
 * Listens for internal connection events and executes the corresponding event on the
 * {@link ServiceConnectionStateMachine}.
 */
public class ServiceConnectionStateMachineListener implements EventListener<InternalConnectionEvent> {

    /**
     * Lifecycle id of the latest accepted event, for detecting the events from an old lifecycle
     */
    private int mLifecycleId = 0;

    /**
     * The {@link ServiceConnectionStateMachine} to be executed upon receipt of an event.
     */
    private final ServiceConnectionStateMachine mServiceConnectionStateMachine;

    /**
     * Constructor
     *
     * @param stateMachine
     *            The {@link ServiceConnectionStateMachine} to be executed upon receipt of an event.
     */
    public ServiceConnectionStateMachineListener(ServiceConnectionStateMachine stateMachine) {
        mServiceConnectionStateMachine = stateMachine;
    }

    /**
     * @param event
     *            The event to be triggered in the {@link ServiceConnectionStateMachine}
     */
    private void executeEvent(InternalConnectionEvent event) {
        // Only the events that reach a machine call below (Etch connected, disconnected or
        // disconnecting, exception, service refused, SSL protocol exception, start attempt, too
        // many attempts) drive state. The default branch is reached only by enum values not listed
        // here.
        switch (event) {
        case DEVICE_MANAGER_CONNECTION_FAILED:
            break;
        case ACCESS_LOCATION_PERMISSION_NOT_GRANTED:
            break;
        case LOCATION_SERVICE_DISABLED:
            break;
        case BLUETOOTH_DISABLED:
            break;
        case DEVICE_MANAGER_CONNECTION_LOST:
            break;
        case ETCH_CONNECTED:
            mServiceConnectionStateMachine.onEtchConnected();
            break;
        case ETCH_CONNECTING:
            break;
        case ETCH_DISCONNECTED:
            // fall through
        case ETCH_DISCONNECTING:
            mServiceConnectionStateMachine.onEtchDisconnected();
            break;
        case ETCH_EXCEPTION:
            mServiceConnectionStateMachine.onEtchException();
            break;
        case ETCH_METHOD_NOT_IMPLEMENTED:
            break;
        case HU_NOT_A4A_CAPABLE:
            break;
        case WIFI_VEHICLE_NETWORK_IN_RANGE:
            break;
        case WIFI_NO_VEHICLE_NETWORK_IN_RANGE:
            break;
        case WIFI_UNKNOWN_VEHICLE_NETWORK_IN_RANGE:
            break;
        case CERTIFICATE_AVAILABLE:
            break;
        case CERTIFICATE_NOT_AVAILABLE:
            break;
        case VEHICLE_INFORMATION_AVAILABLE:
            break;
        case VEHICLE_INFORMATION_INVALID:
            break;
        case WIFI_NETWORK_ADDING_FAILED:
            break;
        case WIFI_WRONG_CREDENTIALS:
            break;
        case PAIRING_CERTIFICATE_SIGNING_FAILURE:
            break;
        case WIFI_CREDENTIALS_AVAILABLE:
            break;
        case JWT_TOKEN_RETRIEVED:
            break;
        case USER_REJECTED_CONNECTION_ATTEMPT:
            break;
        case DEVICE_MANAGER_LOGIN_STARTED:
            break;
        case DEVICE_MANAGER_LOGIN_SUCCESS:
            break;
        case PAIRING_ERROR:
            break;
        case SERVICE_CONNECTION_REFUSED:
            mServiceConnectionStateMachine.onServiceConnectionRefused();
            break;
        case SSL_PROTOCOL_EXCEPTION:
            mServiceConnectionStateMachine.onSSLProtocolException();
            break;
        case SSL_HANDSHAKE_EXCEPTION:
            break;
        case PAIRING_SUCCESS:
            break;
        case START_SERVICE_CONNECTION_ATTEMPT:
            mServiceConnectionStateMachine.onStartConnectionAttempt();
            break;
        // These two reach this point after onEvent has already acted on them. Leaving them as
        // no-ops keeps them from being dispatched twice.
        case CAR_CONNECTION_GOING_TO_BE_STOPPED:
            // Ignored - handled in onEvent
            break;
        case CAR_CONNECTION_SUCCESSFULLY_ESTABLISHED:
            // Ignored - handled in onEvent
            break;
        case USER_CONSENT_CHANGED:
            // Ignored
            break;
        case WIFI_DISABLED:
            // Ignored
            break;
        case WIFI_ENABLED:
            // Ignored
            break;
        case WIFI_FOREIGN_NETWORK_CONNECTED:
            // Ignored
            break;
        case WIFI_FOREIGN_NETWORK_DISCONNECTED:
            // Ignored
            break;
        case WIFI_KNOWN_VEHICLE_NETWORK_IN_RANGE:
            // Ignored
            break;
        case WIFI_DISCONNECTED:
            // Ignored
            break;
        case SERVICE_CONNECTION_TOO_MANY_ATTEMPTS:
            mServiceConnectionStateMachine.onTooManyConnectionAttempts();
            break;
        default:
            Logger.info("onEvent() not handled event %s", event.toString());
            break;
        }
    }

    private boolean isCorrectServiceConnectionTypeAndLifecycle(Object extraServiceConnectionType,
        Object extraLifecycleId) {
        // A missing type extra gives false. A present value must be an Integer, or the cast throws
        // ClassCastException.
        Boolean isCorrectType = (extraServiceConnectionType != null) && (mServiceConnectionStateMachine
            .getServiceConnectionType().ordinal() == ((Integer) extraServiceConnectionType).intValue());
        // Equal ids pass, so several events from one lifecycle all get through. With mLifecycleId
        // at 5, ids 5 and 6 are accepted and 4 is rejected.
        Boolean isCorrectLifecycleId =
            (extraLifecycleId != null) && ((Integer) extraLifecycleId).intValue() >= mLifecycleId;
        return isCorrectType && isCorrectLifecycleId;
    }

    @Override
    public void onEvent(InternalConnectionEvent event, Map<String, Object> extras) {
        // extras must be non-null, since it is read before any check.
        Object extraServiceConnectionType = extras.get("EXTRA_SERVICE_CONNECTION_TYPE");
        Object extraLifecycleId = extras.get("EXTRA_LIFECYCLE_ID");
        // Start and stop events do not depend on the extras, so they reach the machine even when
        // the extras are missing or belong to another lifecycle.
        if (event == InternalConnectionEvent.CAR_CONNECTION_SUCCESSFULLY_ESTABLISHED) {
            Logger.d("[Lifecycle: %d] Service Connection Lifecycle - START %s", mLifecycleId,
                mServiceConnectionStateMachine.getServiceConnectionType());
            mServiceConnectionStateMachine.onStartConnection();
        }
        if (event == InternalConnectionEvent.CAR_CONNECTION_GOING_TO_BE_STOPPED) {
            Logger.d("[Lifecycle: %d] Service Connection Lifecycle - STOP %s", mLifecycleId,
                mServiceConnectionStateMachine.getServiceConnectionType());
            mServiceConnectionStateMachine.onStopConnection();
        }
        // Each accepted event raises the floor to its id; for example, after id 7 is accepted, a
        // later event tagged 6 is treated as old.
        if (isCorrectServiceConnectionTypeAndLifecycle(extraServiceConnectionType, extraLifecycleId)) {
            mLifecycleId = (Integer) extraLifecycleId;
            Logger.info("[Lifecycle: %d] ServiceConnectionStateMachineListener(%s).onEvent(%s, %s) - %s", mLifecycleId,
                mServiceConnectionStateMachine.getServiceConnectionType(), event, extraServiceConnectionType, this);
            executeEvent(event);
        } else {
            // Events with missing extras, another service type or an older lifecycle end up here
            // and are only logged.
            Logger.info("[Lifecycle: %d] ServiceConnectionStateMachineListener event (%s) type (%s)"
                + " from old Lifecycle %s - %s", mLifecycleId, event, extraServiceConnectionType, extraLifecycleId,
                this);
        }
    }

}
