/*
 * Connects a device-manager channel to the head unit and turns its traffic into internal
 * connection events. Incoming messages arrive through listener callbacks. Outgoing messages are
 * built and sent on a single-thread scheduled executor, so they go out one at a time in order, and
 * error replies use a second single-thread executor. Login runs as follows: start connects the
 * channel, onReadyToStart sends a hello, and the head unit hello loads or creates the
 * VehicleNetworkInfo for its VIN. Wi-Fi pairing requests are debounced by one second and parked
 * until that info exists; they are then merged into it, persisted and announced as credentials.
 * Bluetooth pairing requests go to an optional handler whose callback reports progress back over
 * the channel.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import android.net.MacAddress;

import logging.Logger2;

import com.sysalio.connected.sdk.connectivity.devicemanager.DeviceManagerService;
import com.sysalio.connected.sdk.connectivity.devicemanager.event.HeadUnitInfo;
import com.sysalio.connected.sdk.internal.connectivity.VehicleNetworkInfo;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;
import com.sysalio.connected.sdk.internal.connectivity.persistence.VehicleNetworkInfoStore;
import com.sysalio.connected.sdk.internal.connectivity.protocol.transport.DeviceManagerChannel;
import com.sysalio.connected.sdk.internal.connectivity.protocol.transport.DeviceManagerChannelListener;
import com.sysalio.connected.sdk.internal.connectivity.transport.TransportServiceType;
import com.sysalio.connected.sdk.internal.remoting.protocol.DeviceCapability;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceManagerServiceImpl
        implements DeviceManagerService, DeviceManagerServiceListener, DeviceManagerChannelListener {

    /**
     * Debounce window for Wi-Fi pairing requests. Each new request cancels the pending one and
     * restarts this one-second wait, so a burst of requests inside a second results in only the
     * last one being handled.
     */
    private static final long WIFI_PAIRING_REQUEST_DELAY_IN_MILLIS = 1000L;

    /**
     * Kinds of the last sent message, used to resend it after a head unit error.
     */
    private static final int NO_MESSAGE_SENT = 0;
    private static final int DEVICE_HELLO = 1;
    private static final int WIFI_PAIRING_RESULT = 2;


    private final DeviceManagerChannel mChannel;
    private final InternalConnectionEventNotifier mCarNetworkEventNotifier;
    private final VehicleNetworkInfoStore mStore;
    private final DeviceCapability mDeviceCapability;
    private final String mDeviceId;
    /**
     * Random per-instance identifier. It is added as EXTRA_METADATA_SERVICE_INSTANCE_ID to every
     * event sent through notifyConnectionEvent and to the credentials event, so receivers can tell
     * which instance emitted it.
     */
    private final String mInstanceId = UUID.randomUUID().toString();
    /**
     * Single thread that runs sends, the debounced pairing task and head unit hello handling, so
     * the tasks that read and write mVehicleInfo run one at a time in submission order.
     */
    private final ScheduledExecutorService mExecutor;
    /**
     * Separate thread for error replies, so they do not wait in the queue of normal sends.
     */
    private final Executor mErrorExecutor;
    private final BtPairingHandler mBtPairingHandler;

    /**
     * Last sent message, to properly resend it on error case: NO_MESSAGE_SENT, DEVICE_HELLO or
     * WIFI_PAIRING_RESULT.
     */
    private int mLastMessageSent = NO_MESSAGE_SENT;

    /**
     * Stays null until a head unit hello with capability 1 sets it. The debounced pairing task
     * treats null as not logged in and parks the request instead of handling it.
     */
    private VehicleNetworkInfo mVehicleInfo;
    /**
     * Written from callback threads and read on the executor when credential params are built. Set
     * only after a successful credentials exchange and cleared once a pairing request is handled
     * or the connection is lost, so it marks just the next request as user-initiated.
     */
    private volatile boolean mUserRequestedNextWifiPairingRequest = false;
    /**
     * Pending debounced task; replaced only inside the synchronized onWifiPairingRequest.
     */
    private Future<?> mWifiPairingReqTask;
    /**
     * Request kept for replay. It is set when a request arrives before login, replayed after the
     * head unit hello and by retryAfterHeadunitError, and cleared once a request has been handled.
     */
    private WifiPairingRequestMessage mLastWifiPairingRequestMessage;

    public DeviceManagerServiceImpl(final InternalConnectionEventNotifier emitter,
            final String serviceId, final DeviceCapability deviceCapability,
            final VehicleNetworkInfoStore store, final DeviceManagerChannel channel,
            final BtPairingHandler btPairingHandler) {
        // The pairing handler may be null; in that case Bluetooth pairing requests are only logged
        // and no pairing callback is registered.
        mCarNetworkEventNotifier = emitter;
        mChannel = channel;
        mDeviceId = serviceId;
        mDeviceCapability = deviceCapability;
        mStore = store;
        mBtPairingHandler = btPairingHandler;
        if (mBtPairingHandler != null) {
            mBtPairingHandler.registerCallback(new PairingHandlerCallback());
        }

        mChannel.register((DeviceManagerChannelListener) this);
        mChannel.register((DeviceManagerServiceListener) this);

        mExecutor = Executors.newSingleThreadScheduledExecutor();
        mErrorExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Null or empty input throws InvalidParameterException, which the V2 update catches separately
     * for each band; any non-empty string is handed to MacAddress.fromString for parsing.
     */
    private MacAddress getMacAddressFrom(String macAddress) {
        if (macAddress == null || macAddress.isEmpty()) {
            throw new InvalidParameterException("BSSID is null or empty " + macAddress);
        }
        return MacAddress.fromString(macAddress);
    }

    /**
     * Band fields are taken raw from the message, not from the validated mVehicleInfo, while the
     * VIN comes from mVehicleInfo, so that field must already be set.
     */
    private Map<String, Serializable> getWifiCredentialsAvailableParams(
            WifiPairingRequestMessage message) {

        Map<String, Serializable> params = new HashMap<>();
        params.put("EXTRA_BSSID_2_4_GHZ", message.getBssid24Ghz());
        params.put("EXTRA_SSID_2_4_GHZ", message.getSsid24Ghz());
        params.put("EXTRA_WPA2KEY_2_4_GHZ", message.getWpa2Key24Ghz());
        params.put("EXTRA_BSSID_5_0_GHZ", message.getBssid5Ghz());
        params.put("EXTRA_SSID_5_0_GHZ", message.getSsid5Ghz());
        params.put("EXTRA_WPA2KEY_5_0_GHZ", message.getWpa2Key5Ghz());
        params.put("EXTRA_VIN", mVehicleInfo.getVehicleId());
        params.put("EXTRA_METADATA_SERVICE_INSTANCE_ID", getInstanceId());
        params.put("EXTRA_USER_INITIATED", mUserRequestedNextWifiPairingRequest);

        return params;
    }

    /**
     * Sent on the ordered executor, after which the last message kind becomes WIFI_PAIRING_RESULT,
     * so a head unit error in states 0 to 2 replays the stored pairing request.
     */
    private void handleWifiAdded() {
        mExecutor.execute(() -> {
            WifiPairingResultMessage wifiPairingResult = new WifiPairingResultMessage(2);

            Logger2.debug("CE Message write: %s", wifiPairingResult);
            mChannel.send(wifiPairingResult);

            mLastMessageSent = WIFI_PAIRING_RESULT;
        });
    }

    private void handleWifiConnected() {
        mExecutor.execute(() -> {
            WifiPairingResultMessage wifiPairingResult = new WifiPairingResultMessage(3);

            Logger2.debug("CE Message write: %s", wifiPairingResult);
            mChannel.send(wifiPairingResult);

            mLastMessageSent = WIFI_PAIRING_RESULT;
        });
    }

    /**
     * Does not update mLastMessageSent, so a later head unit error retries whatever kind was
     * recorded before.
     */
    private void handleWifiConnectionError() {
        mErrorExecutor.execute(() -> {
            WifiPairingResultMessage wifiPairingResult = new WifiPairingResultMessage(4);

            Logger2.debug("CE Message write: %s", wifiPairingResult);
            mChannel.send(wifiPairingResult);
        });
    }

    /**
     * Runs on mExecutor from the debounced task. A V2 message for which isEmptyMessage is true is
     * dropped without updating, saving or notifying. Invalid fields only skip the in-memory
     * update; the save and the credentials event still happen.
     */
    private void handleWifiPairingRequest(final WifiPairingRequestMessage message) {
        if (message.getMessageType() == null) {
            Logger2.error("WifiPairingRequestMessage message type is null.");
            return;
        }

        boolean isTypeV2 =
                message.getMessageType() == WifiPairingRequestMessage.MessageVersion.V2;
        if (isTypeV2 && isHeadUnitWifiTurnedOff(message)) {
            Logger2.debug("WifiPairingRequestMessage is of type V2 and all fields are empty. "
                    + "Do not connect.");
            return;
        }

        updateVehicleInfoFrom(message);
        saveVehicleInfo();

        Map<String, Serializable> event =
                getWifiCredentialsAvailableParams(message);
        mCarNetworkEventNotifier.sendNotification(InternalConnectionEvent.WIFI_CREDENTIALS_AVAILABLE, event);

        // Clearing both after the event makes the user-initiated flag apply to exactly one
        // forwarded request and stops a later hello from replaying this request again.
        mUserRequestedNextWifiPairingRequest = false;
        mLastWifiPairingRequestMessage = null;
    }

    private boolean isHeadUnitWifiTurnedOff(WifiPairingRequestMessage message) {
        return message.isEmptyMessage();
    }

    /**
     * Requires only a non-empty 2.4 GHz SSID and key; the BSSID is ignored. Example: SSID "A" with
     * key "" returns false, and the vehicle info keeps its old values.
     */
    private boolean isV1MessageValid(final WifiPairingRequestMessage message) {
        if (!message.getBssid24Ghz().isEmpty()) {
            Logger2.debug("WifiPairingRequestMessage BSSID for 2.4 GHz network is provided but ignored.");
        }

        if (message.getSsid24Ghz().isEmpty()) {
            Logger2.error("WifiPairingRequestMessage SSID 2.4 GHz is empty %s",
                    message.getSsid24Ghz());
            return false;
        }
        if (message.getWpa2Key24Ghz().isEmpty()) {
            Logger2.error("WifiPairingRequestMessage WPA2Key 2.4 GHz is empty %s",
                    message.getWpa2Key24Ghz());
            return false;
        }

        return true;
    }

    /**
     * Rejects only when both bands supply a value and the values differ. Example: SSIDs "A" and ""
     * pass, "A" and "A" pass, and "A" and "B" fail; keys are checked the same way.
     */
    private boolean isV2MessageValid(final WifiPairingRequestMessage message) {
        if (!message.getSsid24Ghz().isEmpty() && !message.getSsid5Ghz().isEmpty()
                && !message.getSsid24Ghz().equals(message.getSsid5Ghz())) {
            Logger2.error("WifiPairingRequestMessage was received by HeadUnit with different SSIDs! "
                            + "%s - %s",
                    message.getSsid24Ghz(), message.getSsid5Ghz());
            return false;
        }

        if (!message.getWpa2Key24Ghz().isEmpty() && !message.getWpa2Key5Ghz().isEmpty()
                && !message.getWpa2Key24Ghz().equals(message.getWpa2Key5Ghz())) {
            Logger2.error("WifiPairingRequestMessage was received by HeadUnit with different WPA2Keys!");
            return false;
        }

        return true;
    }

    /**
     * A null map is replaced with a new one; otherwise the caller's map gets the instance id and
     * the transport type name added to it.
     */
    private void notifyConnectionEvent(InternalConnectionEvent connectionEvent,
            Map<String, Serializable> extraData) {
        if (extraData == null) {
            extraData = new HashMap<>();
        }

        extraData.put("EXTRA_METADATA_SERVICE_INSTANCE_ID", getInstanceId());
        extraData.put("CARNETWORK_EVENT_IS_BLUETOOTH_OR_WIFI",
                mChannel.getTransportServiceType().name());

        mCarNetworkEventNotifier.sendNotification(connectionEvent, extraData);
    }

    private void resetWifiPairingReqTask() {
        if (mWifiPairingReqTask != null) {
            Logger2.debug("WifiPairingRequest debounce: Cancel current pending pairing request");
            // cancel(false) does not interrupt a task that is already running; only a task that
            // has not started yet is dropped.
            mWifiPairingReqTask.cancel(false);
            mWifiPairingReqTask = null;
        }
    }

    /**
     * Runs under the lock from onErrorMessage. DEVICE_HELLO sends a new hello, which emits
     * LOGIN_STARTED again. WIFI_PAIRING_RESULT replays the stored request through the debounce
     * path. NO_MESSAGE_SENT does nothing.
     */
    private void retryAfterHeadunitError() {
        if (mLastMessageSent == DEVICE_HELLO) {
            Logger2.debug("Resending DEVICE_HELLO after ErrorMessageHUCE");
            sendHello();
        } else if (mLastMessageSent == WIFI_PAIRING_RESULT) {
            Logger2.debug("Resending WifiPairingRequest after ErrorMessageHUCE");
            final WifiPairingRequestMessage lastRequest = mLastWifiPairingRequestMessage;
            if (lastRequest != null) {
                onWifiPairingRequest(lastRequest);
            } else {
                Logger2.warn("No stored WifiPairingRequest to resend after ErrorMessageHUCE");
            }
        }
    }

    /**
     * A GeneralSecurityException from the store is logged and reported to the head unit with error
     * code 4 on the error executor; the in-memory mVehicleInfo keeps its updated values.
     */
    private void saveVehicleInfo() {
        try {
            mStore.save(mVehicleInfo);
        } catch (GeneralSecurityException e) {
            Logger2.errorWithThrowable(e, "Error while saving VehicleNetworkInfo");
            mErrorExecutor.execute(() -> {
                ErrorMessageCEHU errorMsgCE = new ErrorMessageCEHU(4);
                Logger2.debug("CE Message write: %s", errorMsgCE);
                mChannel.send(errorMsgCE);
            });
        }
    }

    /**
     * An IllegalArgumentException from the message constructor is logged and nothing is sent;
     * mLastMessageSent is left unchanged.
     */
    private void sendBtPairingResult(final int result) {
        mExecutor.execute(() -> {
            try {
                BtPairingResultMessage btPairingResultMessage = new BtPairingResultMessage(result);
                Logger2.debug("CE Message write: %s", btPairingResultMessage);
                mChannel.send(btPairingResultMessage);
            } catch (IllegalArgumentException e) {
                Logger2.logThrowable(e);
            }
        });
    }

    private void sendHello() {
        mExecutor.execute(() -> {
            try {
                DeviceHelloMessage hello =
                        new DeviceHelloMessage(mDeviceId, mDeviceCapability, (byte) 1);

                Logger2.debug("CE Message write: %s", hello);
                mChannel.send(hello);

            } catch (IllegalArgumentException e) {
                Logger2.logThrowable(e);
            }

            // Placed after the try block, so the kind is recorded and LOGIN_STARTED is emitted
            // even when building the hello threw and nothing was sent.
            mLastMessageSent = DEVICE_HELLO;

            notifyConnectionEvent(InternalConnectionEvent.DEVICE_MANAGER_LOGIN_STARTED, null);
        });
    }

    /**
     * Any type other than V1 takes the V2 path; a null type has already been filtered out by
     * handleWifiPairingRequest.
     */
    private void updateVehicleInfoFrom(WifiPairingRequestMessage message) {
        if (message.getMessageType() == WifiPairingRequestMessage.MessageVersion.V1) {
            updateVehicleInfoFromV1Message(message);
        } else {
            updateVehicleInfoFromV2Message(message);
        }
    }

    private void updateVehicleInfoFromV1Message(WifiPairingRequestMessage message) {
        if (!isV1MessageValid(message)) {
            return;
        }
        mVehicleInfo.setSsid24Ghz(message.getSsid24Ghz());
        mVehicleInfo.setWpa2Key24Ghz(message.getWpa2Key24Ghz());
    }

    private void updateVehicleInfoFromV2Message(WifiPairingRequestMessage message) {
        if (!isV2MessageValid(message)) {
            return;
        }

        // Empty fields pass V2 validation and are copied as they are, so a message with empty 5
        // GHz values overwrites any stored 5 GHz SSID and key.
        mVehicleInfo.setWpa2Key24Ghz(message.getWpa2Key24Ghz());
        mVehicleInfo.setSsid24Ghz(message.getSsid24Ghz());
        mVehicleInfo.setSsid5Ghz(message.getSsid5Ghz());
        mVehicleInfo.setWpa2Key5Ghz(message.getWpa2Key5Ghz());

        // A missing BSSID is logged and the remaining data is still kept
        try {
            mVehicleInfo.setBssid24Ghz(getMacAddressFrom(message.getBssid24Ghz()));
        } catch (InvalidParameterException e) {
            Logger2.warnWithThrowable(e, "Could not set BSSID for 2.4 GHz network");
        }
        try {
            mVehicleInfo.setBssid5Ghz(getMacAddressFrom(message.getBssid5Ghz()));
        } catch (InvalidParameterException e) {
            Logger2.warnWithThrowable(e, "Could not set BSSID for 5 GHz network");
        }
    }

    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    @Override
    public void onBtPairingRequest(BtPairingRequestMessage message) {
        Logger2.debug("onBtPairingRequest(%s)", message);

        // Accepted only when the channel transport is Wi-Fi. Exceptions from the handler are
        // logged, and the outcome arrives later through PairingHandlerCallback.
        if (mChannel.getTransportServiceType() == TransportServiceType.WIFI) {
            try {
                if (mBtPairingHandler != null) {
                    mBtPairingHandler.requestPairing(message.getHeadUnitMacAddress());
                } else {
                    Logger2.warn("onBtPairingRequest(): mBtPairingHandler == null, could not request pairing");
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                Logger2.logThrowable(e);
            }
        } else {
            Logger2.error("onBtPairingRequest(): Bluetooth pairing request only expected via WIFI");
        }
    }

    @Override
    public void onConnectFailed() {
        notifyConnectionEvent(InternalConnectionEvent.DEVICE_MANAGER_CONNECTION_FAILED, null);

    }

    @Override
    public void onConnectionLost() {
        notifyConnectionEvent(InternalConnectionEvent.DEVICE_MANAGER_CONNECTION_LOST, null);
        // Resets the flag so the first request after reconnecting is not marked as user-initiated.
        mUserRequestedNextWifiPairingRequest = false;
    }

    @Override
    public synchronized void onCorruptedMessage(byte[] message) {
        // Replies to an unparseable frame with error code 1; the bytes themselves are not
        // inspected.
        mErrorExecutor.execute(() -> {
            ErrorMessageCEHU errorMsgCE = new ErrorMessageCEHU(1);
            Logger2.debug("CE Message write: %s", errorMsgCE);
            mChannel.send(errorMsgCE);
        });
    }

    @Override
    public synchronized void onErrorMessage(final ErrorMessageHUCE errorMessage) {
        if (errorMessage != null) {
            Logger2.warn("Device manager error: %s", errorMessage.toString());
            // States 0 to 2 trigger a resend, states 3 to 5 are ignored
            switch (errorMessage.getState()) {
                case 0:
                case 1:
                case 2:
                    // Runs while this object's lock is held. Calling the synchronized
                    // onWifiPairingRequest from here works because Java monitors are reentrant.
                    retryAfterHeadunitError();
                    break;
                case 3:
                case 4:
                case 5:
                    break;
                default:
                    Logger2.debug("invalid message state");
            }
        } else {
            Logger2.error("onErrorMessage(): ErrorMessageHUCE == null");
        }
    }

    @Override
    public synchronized void onHeadUnitHello(final HeadUnitHelloMessage message) {
        Logger2.info("onHeadUnitHello(%s)", message);

        // Deferred to the executor so it is ordered with the debounced pairing task that reads
        // mVehicleInfo. For any capability other than 1, HU_NOT_A4A_CAPABLE is emitted and
        // mVehicleInfo keeps its previous value.
        mExecutor.execute(() -> {
            byte capability = message.getCapability();
            VehicleNetworkInfo oldInfo = null;
            Map<String, Serializable> event = new HashMap<>();

            InternalConnectionEvent emitEvent;

            final String vin = message.getVin();
            event.put("EXTRA_VIN", vin);

            if (capability == 1) {
                oldInfo = mStore.getByIdentifier(vin);

                if (oldInfo != null) {
                    mVehicleInfo = oldInfo;
                } else {
                    mVehicleInfo = new VehicleNetworkInfo();
                    mVehicleInfo.setVehicleId(vin);
                }

                emitEvent = InternalConnectionEvent.DEVICE_MANAGER_LOGIN_SUCCESS;
            } else {
                Logger2.warn(
                        "Tried to login with DeviceCapability [%s]. DeviceManager returned capability %d, "
                                + "therefore connection to the desired service not possible",
                        mDeviceCapability, capability);
                emitEvent = InternalConnectionEvent.HU_NOT_A4A_CAPABLE;
            }

            notifyConnectionEvent(emitEvent, event);

            // The replay goes through the debounce again, so it is handled one second later and
            // only if mVehicleInfo is then non-null. After a first hello with a capability other
            // than 1, the request is simply parked again.
            if (mLastWifiPairingRequestMessage != null) {
                onWifiPairingRequest(mLastWifiPairingRequestMessage);
            }
        });
    }

    @Override
    public void onHeadUnitInfoRequest() {
        // Answered by the head unit through onHeadUnitInfoResponse.
        mExecutor.execute(() -> {
            HeadUnitInfoRequestMessage message = new HeadUnitInfoRequestMessage();
            Logger2.debug("CE Message write: %s", message);
            mChannel.send(message);
        });
    }

    @Override
    public void onHeadUnitInfoResponse(final HeadUnitInfoResponseMessage message) {

        Map<String, Serializable> event = new HashMap<>();
        // The seven response fields are packed into one HeadUnitInfo value under
        // EXTRA_HEADUNIT_INFO.
        event.put("EXTRA_HEADUNIT_INFO",
                new HeadUnitInfo(message.getBrandInfo(), message.getHwPu(),
                        message.getSwPu(), message.getSwVersion(), message.getHmiVersion(),
                        message.getServicePack(), message.getSdipVersion()));

        notifyConnectionEvent(InternalConnectionEvent.SDIP_HEADUNIT_INFO_RESPONSE, event);
    }

    @Override
    public void onReadyToStart() {
        sendHello();
    }

    @Override
    public void onUserConsentRequest(final String vin, final String pviFactor,
            final boolean pakasFailed, final String certificate) {
        // The device id from the constructor is included along with the caller's consent data.
        mExecutor.execute(() -> {
            UserConsentRequestMessage message = new UserConsentRequestMessage(mDeviceId, vin,
                    pviFactor, pakasFailed, certificate);
            Logger2.debug("CE Message write: %s", message);
            mChannel.send(message);
        });
    }

    @Override
    public void onUserConsentResponse(final UserConsentResponseMessage message) {

        Map<String, Serializable> event = new HashMap<>();
        event.put("EXTRA_SDIP_RESPONSE_CODE", message.getState());

        notifyConnectionEvent(InternalConnectionEvent.SDIP_USER_CONSENT_RESPONSE, event);
    }

    @Override
    public void onWifiConnectionError() {
        handleWifiConnectionError();
    }

    @Override
    public void onWifiCredentialExchangeResponse(
            final WifiCredentialsExchangeResponseMessage message) {
        // Every state is forwarded as EXTRA_SDIP_RESPONSE_CODE, but only STATE_OK marks the next
        // pairing request as user-initiated.
        if (message.getState() == WifiCredentialsExchangeResponseMessage.STATE_OK) {
            mUserRequestedNextWifiPairingRequest = true;
        }

        Map<String, Serializable> event = new HashMap<>();
        event.put("EXTRA_SDIP_RESPONSE_CODE", message.getState());

        notifyConnectionEvent(InternalConnectionEvent.SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE,
                event);
    }

    @Override
    public void onWifiCredentialsExchangeRequest() {
        mExecutor.execute(() -> {
            WifiCredentialsExchangeRequestMessage message = new
                    WifiCredentialsExchangeRequestMessage();
            Logger2.debug("CE Message write: %s", message);
            mChannel.send(message);
        });
    }

    @Override
    public void onWifiNetworkAdded() {
        handleWifiAdded();
    }

    @Override
    public void onWifiNetworkConnected() {
        handleWifiConnected();
    }

    @Override
    public synchronized void onWifiPairingRequest(final WifiPairingRequestMessage message) {
        Logger2.debug("onWifiPairingRequest(%s)", message);

        resetWifiPairingReqTask();

        mWifiPairingReqTask = mExecutor.schedule(() -> {
            Logger2.debug("WifiPairingRequest debounce: handle message: %s", message);

            if (mVehicleInfo == null) {
                Logger2.warn("Received WifiPairingRequest before HU Hello. Saving message for later.");
                mLastWifiPairingRequestMessage = message;
                return;
            }

            handleWifiPairingRequest(message);
        }, WIFI_PAIRING_REQUEST_DELAY_IN_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void start() {
        // Only opens the channel; the channel callbacks drive everything that follows, starting
        // with onReadyToStart.
        mChannel.connect();
    }

    @Override
    public void stop() {
        mChannel.close();
    }

    /**
     * Maps pairing handler outcomes to BtPairingResultMessage codes, sent on the ordered executor
     * so they keep the order in which they were issued.
     */
    public class PairingHandlerCallback implements BtPairingCallback {

        @Override
        public void onError(BtPairingError error) {
            Logger2.debug("onError()");
            // Only BT_ADAPTER_DISABLED also emits BLUETOOTH_DISABLED; every error sends result
            // code 5.
            if (error == BtPairingError.BT_ADAPTER_DISABLED) {
                notifyConnectionEvent(InternalConnectionEvent.BLUETOOTH_DISABLED, null);
            }
            sendBtPairingResult(5);
        }

        @Override
        public void onStarted() {
            Logger2.debug("onStarted()");
            sendBtPairingResult(2);
        }

        @Override
        public void onSuccess() {
            Logger2.debug("onSuccess()");
            // Two results are sent in turn, and the single-thread executor keeps 3 ahead of 4.
            sendBtPairingResult(3);
            sendBtPairingResult(4);
        }

        @Override
        public void onUserDeclined() {
            Logger2.debug("onUserDeclined()");
            sendBtPairingResult(1);
        }
    }
}
