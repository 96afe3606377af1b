/*
 * Opens one Etch connection to the head unit and exposes the service adapters over it. connect
 * builds the transport, mailbox manager and delivery service from the tcp URI, registers an event
 * listener on the service, starts the proxy and waits up to the timeout, then creates one adapter
 * per service on the new proxy. getService hands those adapters out by name. The inner Events
 * class receives each head-unit event and passes it to the matching adapter, or posts audio events
 * straight to the session's listener on the car thread. failure turns any exception from a proxy
 * call into the unchecked exception the library throws, and every adapter uses it.
 */
package com.sysalio.connected.internal.remoting.etch;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.Version;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.remoting.AmAdapter;
import com.sysalio.connected.internal.remoting.AudioAdapter;
import com.sysalio.connected.internal.remoting.CapabilityAdapter;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.remoting.CdsAdapter;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.remoting.RhmiAdapter;
import com.sysalio.connected.internal.remoting.VRSAdapter;
import com.sysalio.connected.ui.CarUiException;

import de.torvatec.idrive.AppRecording;
import de.torvatec.idrive.BMWRemoting;
import de.torvatec.idrive.RemoteProxy;
import de.torvatec.idrive.RemotingEventListener;

import java.io.IOException;
import java.util.Map;

import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.TransportFactory;
import org.apache.etch.bindings.java.transport.DefaultDeliveryService;
import org.apache.etch.bindings.java.transport.PlainMailboxManager;
import org.apache.etch.util.Resources;
import org.apache.etch.util.TimeoutException;

/**
 * The connection of one car app to the head unit's BMWRemoting service over Etch
 * (tcp://host:port, the address the accessory or Bluetooth connection gave): the
 * {@link RemoteProxy} carries the app's calls, {@link AppRecording} delivers the head unit's
 * events to the adapters, which run them on the app's car thread.
 */
public class EtchCarConnection extends CarConnection {

    private static final Logger sLogger = Logger.getLogger("connected.library.connection");

    private final CarContext mCarContext;
    private final String mUri;
    private final int mTimeout;
    private RemoteProxy mProxy;
    private RhmiAdapter mRhmiAdapter;
    private AmAdapter mAmAdapter;
    private CdsAdapter mCdsAdapter;
    private CapabilityAdapter mCapabilityAdapter;
    private VRSAdapter mVrsAdapter;
    private AudioAdapter mAudioAdapter;
    /**
     * Cached after the first successful lookup; null until then, and stays null while lookups
     * fail.
     */
    private HMIInfo mHmiInfo;

    public EtchCarConnection(CarContext carContext, String carHost, int carPort, int timeoutMillis) {
        mCarContext = carContext;
        mUri = "tcp://" + carHost + ":" + carPort;
        mTimeout = timeoutMillis;
    }

    @Override
    public synchronized void connect(int reasonCode) throws ConnectionException {
        sLogger.d("connect(%s)", mUri);
        // The value factory is put into the resources under "Transport.valueFactory" before the
        // transport is built, because the transport reads it from there; the proxy then uses the
        // same factory.
        Resources resources = new Resources();
        DefaultValueFactory vf = new DefaultValueFactory(mUri);
        resources.put("Transport.valueFactory", vf);
        try {
            PlainMailboxManager mailboxes = new PlainMailboxManager(
                    TransportFactory.getTransport(mUri, resources), mUri, resources);
            DefaultDeliveryService service = new DefaultDeliveryService(mailboxes, mUri, resources);
            mProxy = new RemoteProxy(service, vf);
            // The listener is attached to the same delivery service before the proxy starts, so
            // the head unit's events flow in over the connection the app's calls use.
            new AppRecording(service, new Events(), null, null);
            // Blocks for at most mTimeout milliseconds; a timeout or transport error lands in the
            // catch and becomes a ConnectionException.
            mProxy._startAndWaitUp(mTimeout);
        } catch (Exception e) {
            // Cleared on failure so that disconnect and getHmiInfo treat the connection as closed.
            mProxy = null;
            throw new ConnectionException("Cannot connect to " + mUri, e);
        }
        // Adapters are created only after the proxy is up; each shares the one proxy, and those
        // that deliver events get the car context to post them on the car thread.
        mRhmiAdapter = new RhmiAdapter(mProxy, mCarContext);
        mAmAdapter = new AmAdapter(mProxy, mCarContext);
        mCdsAdapter = new CdsAdapter(mProxy, mCarContext);
        mCapabilityAdapter = new CapabilityAdapter(mProxy);
        mVrsAdapter = new VRSAdapter(mProxy, mCarContext);
        mAudioAdapter = new AudioAdapter(mProxy);
    }

    @Override
    public synchronized void disconnect(int reasonCode) throws ConnectionException {
        sLogger.d("disconnect(%s)", mUri);
        // A connection that never came up, or was already closed, is a no-op.
        if (mProxy != null) {
            try {
                mProxy._stopAndWaitDown(mTimeout);
            } catch (Exception e) {
                throw new ConnectionException("Cannot disconnect from " + mUri, e);
            } finally {
                // Cleared in finally, so even a failed stop leaves the connection closed and a
                // second disconnect does nothing.
                mProxy = null;
            }
        }
    }

    @Override
    public Object getService(String serviceName) {
        // Returns the adapter of the last successful connect, null before the first one, and null
        // for any unknown name.
        switch (serviceName) {
        case RHMI_ADAPTER:
            return mRhmiAdapter;
        case AM_ADAPTER:
            return mAmAdapter;
        case CDS_ADAPTER:
            return mCdsAdapter;
        case CAPABILITY_ADAPTER:
            return mCapabilityAdapter;
        case VOICE_RECORDING_ADAPTER:
            return mVrsAdapter;
        case AUDIO_ADAPTER:
            return mAudioAdapter;
        default:
            return null;
        }
    }

    @Override
    public Version getVersion() {
        try {
            // The head unit's version reply is copied field by field into the library's Version.
            BMWRemoting.VersionInfo version = mProxy.ver_getVersion();
            return new Version(version.getMajor(), version.getMinor(), version.getRevision());
        } catch (Exception e) {
            throw failure("ver_getVersion", e);
        }
    }

    @Override
    public synchronized HMIInfo getHmiInfo() {
        // Asks the head unit only while connected and not yet cached; a failed lookup is logged,
        // returns null and is tried again on the next call.
        if (mHmiInfo == null && mProxy != null) {
            try {
                mHmiInfo = HmiTypeHelper.INSTANCE.getHMIInfo(mProxy);
            } catch (Exception e) {
                sLogger.w(e, "The head unit's HMI type is not known");
            }
        }
        return mHmiInfo;
    }

    /**
     * The unchecked exception that the library's callers expect for a failed call: the head unit
     * refused it (PermissionDeniedException), rejected it (CarUiException), or the connection did
     * not carry it (ConnectionException, caused by the Etch TimeoutException or IOException).
     */
    public static RuntimeException failure(String call, Exception e) {
        // One wrapping layer is removed: a RuntimeException whose cause is an Exception is
        // classified by that cause, so a runtime wrapper around a BMWRemoting.SecurityException
        // becomes PermissionDeniedException with the message "rhmi create: " plus the cause's
        // message.
        Throwable t = e instanceof RuntimeException && e.getCause() instanceof Exception ? e.getCause() : e;
        if (t instanceof BMWRemoting.SecurityException) {
            return new PermissionDeniedException(call + ": " + t.getMessage(), t);
        }
        // Argument, state and service errors of the head unit become CarUiException, which carries
        // only the message and not the cause.
        if (t instanceof BMWRemoting.IllegalArgumentException || t instanceof BMWRemoting.IllegalStateException
                || t instanceof BMWRemoting.ServiceException) {
            return new CarUiException(call + ": " + t.getMessage());
        }
        // Etch timeouts and I/O errors become ConnectionException with the message call + "
        // failed", for example "vrs dispose failed".
        if (t instanceof TimeoutException || t instanceof IOException) {
            return new ConnectionException(call + " failed", t);
        }
        // Anything else passes through unchanged if it is unchecked; a checked exception is
        // wrapped in ConnectionException.
        return e instanceof RuntimeException ? (RuntimeException) e : new ConnectionException(call + " failed", e);
    }

    /**
     * Runs the runnable on the app's car thread, so audio listeners are never called on the
     * connection's event thread.
     */
    private void post(Runnable runnable) {
        mCarContext.runOnCarThread(runnable);
    }

    /** The head unit's events, handed to the adapters. */
    private final class Events implements RemotingEventListener {

        /**
         * RHMI, AM, CDS and VRS events go to their adapter, which itself moves the callback onto
         * the car thread.
         */
        @Override
        public void rhmi_onActionEvent(Integer sessionId, String hmiApplicationID, Integer eventID, Map eventParam) {
            mRhmiAdapter.onActionEvent(sessionId, hmiApplicationID, eventID, eventParam);
        }

        @Override
        public void rhmi_onHmiEvent(Integer sessionId, String hmiApplicationID, Integer eventID, Integer propID,
                Map eventParam) {
            mRhmiAdapter.onHmiEvent(sessionId, hmiApplicationID, eventID, propID, eventParam);
        }

        @Override
        public void am_onAppEvent(Integer sessionId, String appId, String appName, BMWRemoting.AMEvent event) {
            mAmAdapter.onAppEvent(sessionId, appId, appName, event);
        }

        @Override
        public void cds_onPropertyChangedEvent(Integer sessionId, String istaString, String propertyname,
                String value) {
            mCdsAdapter.onPropertyChanged(sessionId, istaString, propertyname, value, null);
        }

        @Override
        public void cds_onPropertyChangedBinaryEvent(Integer sessionId, String istaString, String propertyname,
                String value, byte[] istaBinary) {
            mCdsAdapter.onPropertyChanged(sessionId, istaString, propertyname, value, istaBinary);
        }

        @Override
        public void vrs_onEvent(Integer sessionId, BMWRemoting.VRSEvent event, Integer dataLength, byte[] data) {
            // The session id is not passed on; VRSAdapter has a single callback for all sessions.
            mVrsAdapter.onEvent(event, dataLength, data);
        }

        @Override
        public void av_connectionGranted(Integer sessionId, final BMWRemoting.AVConnectionType connection) {
            // Audio listeners are found by session id at arrival; with no listener for the session
            // the event is dropped, otherwise the call is posted to the car thread.
            final AudioAdapter.Listener listener = mAudioAdapter.getListener(sessionId);
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionGranted(connection);
                    }
                });
            }
        }

        @Override
        public void av_connectionDenied(Integer sessionId, final BMWRemoting.AVConnectionType connection) {
            final AudioAdapter.Listener listener = mAudioAdapter.getListener(sessionId);
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionDenied(connection);
                    }
                });
            }
        }

        @Override
        public void av_connectionDeactivated(Integer sessionId, final BMWRemoting.AVConnectionType connection) {
            final AudioAdapter.Listener listener = mAudioAdapter.getListener(sessionId);
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionDeactivated(connection);
                    }
                });
            }
        }

        @Override
        public void av_requestPlayerState(Integer sessionId, final BMWRemoting.AVConnectionType connection,
                final BMWRemoting.AVPlayerState state) {
            final AudioAdapter.Listener listener = mAudioAdapter.getListener(sessionId);
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestPlayerState(connection, state);
                    }
                });
            }
        }

        @Override
        public void av_multimediaButtonEvent(Integer sessionId, final BMWRemoting.AVButtonEvent event) {
            final AudioAdapter.Listener listener = mAudioAdapter.getListener(sessionId);
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMultimediaButtonEvent(event);
                    }
                });
            }
        }

        @Override
        public void map_onEvent(Integer sessionId, Integer importId, BMWRemoting.MapEvent event) {
            // Events of services the library does not use are only logged at debug level.
            sLogger.d("map event %s not used", event);
        }

        @Override
        public void pia_onEvent(Integer sessionId, BMWRemoting.PIAEvent event, byte[] content) {
            sLogger.d("pia event %s not used", event);
        }

        @Override
        public void rcs_control(Integer sessionId, Boolean play, Boolean quality) {
            sLogger.d("rcs control not used");
        }

        @Override
        public void rcs_entListEvent(Integer sessionId, Integer type, String artist, Boolean alphabetSearch,
                Boolean refresh) {
            sLogger.d("rcs list event not used");
        }

        @Override
        public void rcs_entPlaylistEvent(Integer sessionId, Integer index, Integer type, String[] parameters) {
            sLogger.d("rcs playlist event not used");
        }

        @Override
        public void rcs_entSourceEvent(Integer sessionId, Integer type) {
            sLogger.d("rcs source event not used");
        }

        @Override
        public void rcs_headphoneEvent(Integer sessionId, Boolean headphone) {
            sLogger.d("rcs headphone event not used");
        }

        @Override
        public void rcs_lockEvent(Integer sessionId, BMWRemoting.LockEvent event) {
            sLogger.d("rcs lock event not used");
        }

        @Override
        public void rcs_muteEvent(Integer sessionId, Boolean mute) {
            sLogger.d("rcs mute event not used");
        }

        @Override
        public void rcs_playbackEvent(Integer sessionId, BMWRemoting.PlaybackState state) {
            sLogger.d("rcs playback event not used");
        }

        @Override
        public void vds_diagnosticHandler(Integer sessionId, BMWRemoting.VDSDiagnosticsType requestType, byte[] data) {
            sLogger.d("vds diagnostics not used");
        }

        @Override
        public void voice_sessionStateChanged(Integer sessionId, BMWRemoting.VoiceSessionStateType state) {
            sLogger.d("voice session state %s not used", state);
        }

        @Override
        public BMWRemoting.VersionInfo ver_getVersion() {
            // A version query from the head unit is refused with UnsupportedOperationException.
            throw new UnsupportedOperationException("the app answers no version query");
        }

        /**
         * Ignored without logging.
         */
        @Override
        public void diag_perf_oneway(Object o) {
        }

        @Override
        public void map_abortImport(Integer mapHandle, Integer importID, Integer flags) {
            // A map-import abort is refused with UnsupportedOperationException.
            throw new UnsupportedOperationException("the app imports no maps");
        }
    }
}
