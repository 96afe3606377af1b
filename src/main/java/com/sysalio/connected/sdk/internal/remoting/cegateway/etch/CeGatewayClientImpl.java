/*
 * Receives the gateway's callbacks as a CeGatewayClient and forwards each one to the
 * CallbackNotifier for its service: SDL link events, KPI broadcasts, RSU file events and DL
 * connection events. Most handlers log their arguments, hand a lambda to notifyListeners and
 * return nothing. SDL_onOpenLink is the one callback that returns a value. It asks the SDL
 * notifier through notifyListener, casts the answer to OpenLinkResult and maps it onto the
 * CeGateway enum in transformOpenLinkResult. The connection-state notifier and the timeout go to
 * AbstractEtchObjSession, and the four notifiers are fixed at construction.
 */
package com.sysalio.connected.sdk.internal.remoting.cegateway.etch;

import com.sysalio.cegateway.CeGateway;
import com.sysalio.cegateway.CeGatewayClient;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.AbstractEtchObjSession;
import com.sysalio.connected.sdk.internal.remoting.smartdevicelink.SmartDeviceLinkInternalCallback;
import com.sysalio.connected.sdk.remoting.devicelink.DevicelinkAdapterListener;
import com.sysalio.connected.sdk.remoting.kpi.KpiAdapterBroadcastListener;
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapterListener;
import com.sysalio.connected.sdk.remoting.smartdevicelink.OpenLinkResult;
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier;

import logging.Logger2;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CeGatewayClientImpl extends AbstractEtchObjSession implements CeGatewayClient
{
    // Keep-alive time for idle threads
    private static final int KEEP_ALIVE_TIME = 1;

    // Sets the Time unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    // Gets the number of available cores
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * There is one notifier per service, and every callback below goes to exactly one of these
     * four.
     */
    private final CallbackNotifier<KpiAdapterBroadcastListener> mEtchKpiCallback;
    private final CallbackNotifier<RsuAdapterListener> mRsuCallback;
    private final CallbackNotifier<DevicelinkAdapterListener> mDevicelinkCallback;
    private final CallbackNotifier<SmartDeviceLinkInternalCallback> mSmartDeviceLinkInternalCallback;

    private ThreadPoolExecutor mExecutor;
    private final ConnectionStateNotifier mConnectionStateNotifier;

    public CeGatewayClientImpl(
            CallbackNotifier<KpiAdapterBroadcastListener> kpiCallback, CallbackNotifier<RsuAdapterListener> rsuCallback,
            CallbackNotifier<DevicelinkAdapterListener> deviceLinkCallback,
            CallbackNotifier<SmartDeviceLinkInternalCallback> smartDeviceLinkInternalCallback,
			ConnectionStateNotifier connectionStateNotifier, int timeout)
    {
        // The timeout is not stored in this class; it is only handed to AbstractEtchObjSession
        // together with the connection-state notifier.
        super(connectionStateNotifier, timeout);
        mEtchKpiCallback = kpiCallback;
        mRsuCallback = rsuCallback;
        mDevicelinkCallback = deviceLinkCallback;
        mSmartDeviceLinkInternalCallback = smartDeviceLinkInternalCallback;
        mConnectionStateNotifier = connectionStateNotifier;
    }

    // -------------------------------------------------------
    // SDL Service callbacks
    // -------------------------------------------------------

    @Override
    public void SDL_onAcknowledge(final String link, final Integer sequenceID, final Boolean maySend) {
    	Logger2.debug("SDL_onAcknowledge(link = %s, sequenceID = %d, maySend = %s)", link, sequenceID, maySend);
    	// The lambda captures the three arguments and the notifier runs it, so no result from the
    	// listeners comes back to the gateway.
    	mSmartDeviceLinkInternalCallback.notifyListeners(callback -> callback.onAcknowledge(link, sequenceID, maySend));
    }

	@Override
	public void SDL_onCloseLink(final String link) {
		Logger2.debug("SDL_onCloseLink(link = %s)", link);
		mSmartDeviceLinkInternalCallback.notifyListeners(callback -> callback.onCloseLink(link));
	}

	@Override
	public CeGateway.SDL_OpenLinkResult SDL_onOpenLink(final String link, final String service, final String capabilities, final String parameters) {
		Logger2.debug("SDL_onOpenLink(link = %s, service = %s)", link, service);
		// Unlike notifyListeners, notifyListener returns a value here, and the code casts it to
		// OpenLinkResult. A non-null value of another type throws ClassCastException at the cast,
		// while null passes the cast and is later turned into REJECT_BUSY.
		return transformOpenLinkResult((OpenLinkResult)
				mSmartDeviceLinkInternalCallback.notifyListener(callback -> callback.onOpenLink(link, service, capabilities, parameters)));
	}

	@Override
	public void SDL_onReceiveData(final String link, final String service, final byte[] data) {
		// The log line reads data.length, so this method expects a non-null array before any
		// listener is notified.
		Logger2.debug("SDL_onReceiveData(link = %s, channel = %s, data.length = %d)", link, service, data.length);
		mSmartDeviceLinkInternalCallback.notifyListeners(callback -> callback.onReceiveData(link, service, data));
	}

    // -------------------------------------------------------
    // KPI Service callbacks
    // -------------------------------------------------------
    @Override
    public void KPI_onData1(CeGateway.KPI_BroadcastData data)
    {
        // A null broadcast reaches listeners as a null byte array instead of failing. The number 1
        // tells listeners that this broadcast came through KPI_onData1.
        mEtchKpiCallback.notifyListeners(l -> l.handleBroadcast(1, data != null ? data.getData() : null));
    }

    @Override
    public void KPI_onData2(CeGateway.KPI_BroadcastData data)
    {
        mEtchKpiCallback.notifyListeners(l -> l.handleBroadcast(2, data != null ? data.getData() : null));
    }

    @Override
    public void KPI_onData3(CeGateway.KPI_BroadcastData data)
    {
        mEtchKpiCallback.notifyListeners(l -> l.handleBroadcast(3, data != null ? data.getData() : null));
    }

    @Override
    public void KPI_onData4(CeGateway.KPI_BroadcastData data)
    {
        mEtchKpiCallback.notifyListeners(l -> l.handleBroadcast(4, data != null ? data.getData() : null));
    }

    @Override
    public void KPI_onData5(CeGateway.KPI_BroadcastData data)
    {
        // The five KPI handlers differ only in the number they pass, 1 to 5, and unlike the other
        // callbacks none of them logs.
        mEtchKpiCallback.notifyListeners(l -> l.handleBroadcast(5, data != null ? data.getData() : null));
    }

    // -------------------------------------------------------
    // RSU Service callbacks
    // -------------------------------------------------------

    @Override
    public void RSU_onAbortRequestFile(Integer identifier) {
        Logger2.debug("RSU_onAbortRequestFile(%d)", identifier);
        // The identifier is passed to the listeners unchanged.
        mRsuCallback.notifyListeners((l) -> l.onAbortRequestFile(identifier));
    }

    @Override
    public void RSU_onPreparationFinished() {
        Logger2.debug("RSU_onPreparationFinished()");
        // A method reference is enough here because onPreparationFinished takes no arguments.
        mRsuCallback.notifyListeners(RsuAdapterListener::onPreparationFinished);
    }

    @Override
    public void RSU_onReceivedFile(Integer identifier) {
        Logger2.debug("RSU_onReceivedFile(%d)", identifier);
        mRsuCallback.notifyListeners(((l) -> l.onReceivedFile(identifier)));
    }

    @Override
    public void RSU_onRequestFile(String path, String mountpoint, Long offset, Integer identifier) {
        Logger2.debug("RSU_onRequestFile(%s, %s, %d, %d)", path, mountpoint, offset, identifier);
        // offset is a Long and identifier an Integer; %d accepts these boxed values, and a null
        // argument is printed as null instead of throwing.
        mRsuCallback.notifyListeners(((l) -> l.onRequestFile(path, mountpoint, offset, identifier)));
    }

    // -------------------------------------------------------
    // Devicelink Service callbacks
    // -------------------------------------------------------

    @Override
    public void DL_onDataAcknowledged(Integer uniqueId) {
        Logger2.debug("DL_onDataAcknowledged(%d)", uniqueId);
        mDevicelinkCallback.notifyListeners((l) -> l.onDataAcknowledged(uniqueId));
    }

    @Override
    public void DL_onDisconnect(Integer uniqueId) {
        Logger2.debug("DL_onDisconnect(%d)", uniqueId);
        mDevicelinkCallback.notifyListeners((l) -> l.onDisconnect(uniqueId));
    }

    @Override
    public void DL_onReceiveData(Integer uniqueId, String name, byte[] data) {
        // Only the id and the name are logged; the byte array is forwarded to the listeners but
        // kept out of the log.
        Logger2.debug("DL_onReceiveData(%d, %s, arrayNotLogged)", uniqueId, name);
        mDevicelinkCallback.notifyListeners((l) -> l.onReceiveData(uniqueId, name, data));
    }

    /**
     * Maps the listener's answer onto the gateway enum case by case, using matching names. The
     * result starts as REJECT_BUSY, so a null answer, or a constant with no case below, yields
     * REJECT_BUSY.
     */
    private CeGateway.SDL_OpenLinkResult transformOpenLinkResult(final OpenLinkResult openLinkResult) {
    	CeGateway.SDL_OpenLinkResult smartDeviceLinkOpenLinkResult = CeGateway.SDL_OpenLinkResult.REJECT_BUSY;

    	if (openLinkResult != null) {
    		switch (openLinkResult) {
				case ACCEPT_LINK:
					smartDeviceLinkOpenLinkResult = CeGateway.SDL_OpenLinkResult.ACCEPT_LINK;
					break;
				case REJECT_BUSY:
					smartDeviceLinkOpenLinkResult = CeGateway.SDL_OpenLinkResult.REJECT_BUSY;
					break;
				case REJECT_INVALID_ARGUMENT:
					smartDeviceLinkOpenLinkResult = CeGateway.SDL_OpenLinkResult.REJECT_INVALID_ARGUMENT;
					break;
				default:
					// This branch is reached only by an OpenLinkResult constant that has no case
					// above. It logs that constant's name and leaves the REJECT_BUSY default in
					// place.
					Logger2.warn("Cannot transform value: %s", openLinkResult.name());
					break;
			}
    	}

    	return smartDeviceLinkOpenLinkResult;
	}
}
