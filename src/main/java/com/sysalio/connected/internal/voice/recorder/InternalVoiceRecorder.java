/*
 * Drives a voice recording through a remote VRS service as a chain of inner state objects: public
 * calls and adapter callback events are passed to mCurrentState, whose handlers move to the next
 * state through goToState. A start moves Inactive to Creating, which creates the VRS handle. Once
 * both the start request and the session-established event have arrived, in either order,
 * Recording asks the application to trigger recording. The first exported chunk moves to
 * DataExporting, which stores and acknowledges each chunk. Done, abort or cancel return to
 * Inactive, which disposes the handle.
 */
package com.sysalio.connected.internal.voice.recorder;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.remoting.VRSAdapter;
import com.sysalio.connected.internal.remoting.VRSAdapterCallback;
import com.sysalio.connected.internal.ui.InternalApplication;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.adapter.TextCarListAdapter;
import com.sysalio.connected.voice.recorder.VoiceRecorder;
import com.sysalio.connected.voice.recorder.VoiceRecorderListener;

import de.torvatec.idrive.BMWRemoting;

import java.io.IOException;

import org.apache.etch.util.TimeoutException;

public class InternalVoiceRecorder implements VoiceRecorder {

    private static final Logger sLogger = Logger
            .getLogger("connected.library.voice");

    /**
     * Handle returned by mVRSAdapter.create(); -1 means none is held, which resetVRS checks before
     * disposing.
     */
    private int mHandler = -1;
    /**
     * Session id taken from the VRS_SESSION_ESTABLISH event and sent to the application together
     * with the maximum duration when recording starts.
     */
    private int mSessionId = -1;
    private int mMaxDuration = -1;

    private final VRSAdapter mVRSAdapter;

    private final TextCarListAdapter mAdapter;
    private final CarContext mCarContext;
    private VoiceRecorderState mCurrentState;
    private VoiceRecorderListener mListener;

    /**
     * Maps adapter events onto the current state's handlers; other event types are ignored.
     */
    private final VRSAdapterCallback mVRSAdapterCallback = new VRSAdapterCallback() {
        @Override
        public void onEvent(BMWRemoting.VRSEvent event, Integer i, byte[] data) {
            sLogger.d("mVRSAdapterCallback.onEvent(%s, %d, %d)", event, i,
                    data != null ? data.length : 0);
            switch (event) {
            case VRS_SESSION_ESTABLISH:
                // Stored before the state is notified, so a transition into Recording can already
                // read it in startRecording.
                mSessionId = i;
                mCurrentState.onSessionEstablished(event, i);
                break;
            case VRS_EXPORT_ABORT:
                mCurrentState.onExportAbort();
                break;
            case VRS_EXPORT:
                mCurrentState.onExportArrived(event, i, data);
                break;
            case VRS_EXPORT_DONE:
                mCurrentState.onExportDone();
                break;
            default:
                break;
            }
        }
    };

    public InternalVoiceRecorder(CarContext context) {
        sLogger.d("Constructor()");
        mCarContext = context;
        mVRSAdapter = (VRSAdapter) context.getCarConnection()
                .getService("VOICE_RECORDING_ADAPTER");
        mVRSAdapter.setCallback(this.mVRSAdapterCallback);
        mAdapter = new TextCarListAdapter();
        // Starting in Inactive gives start() the handler that leaves for Creating; resetVRS does
        // nothing here because mHandler is still -1.
        goToState(new VoiceRecorderStateInactive());
    }

    @Override
    public void cancel() {
        sLogger.d("cancel()");
        mCurrentState.onCancelRecording();
    }

    @Override
    public byte[] readData() {
        return RecordingManager.INSTANCE.getRecord();
    }

    @Override
    public void setVoiceRecorderListener(VoiceRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public void start(int maxDuration) {
        sLogger.d("start(%d)", maxDuration);
        mMaxDuration = maxDuration;
        // Each call goes to whatever state is current at that moment: onSessionCreating moves
        // Inactive to Creating. onStartRecording then moves Creating to StartPending, or goes
        // straight to Recording if the session event has already moved Creating to SessionOpen.
        mCurrentState.onSessionCreating();
        mCurrentState.onStartRecording();
    }

    /**
     * Reports to the adapter whether the chunk with the given index was stored; a permission
     * failure is only logged.
     */
    private void acknowledgeExportArrived(int event, boolean success) {
        sLogger.d("mVRSAdapter.exportResult(%d, %d, %s)", mHandler, event,
                success);
        try {
            mVRSAdapter.exportResult(mHandler, event, success);
        } catch (PermissionDeniedException e) {
            sLogger.d("Error calling mVRSAdapter.exportResult(%d, %d, %s). ",
                    mHandler, event, success);
        }
    }

    /**
     * A permission failure, or a connection failure whose cause is not a timeout, leaves mHandler
     * unchanged and the state at Creating; only a timeout propagates to the caller of start.
     */
    private void createVRS() {
        try {
            mHandler = mVRSAdapter.create();
        } catch (PermissionDeniedException e) {
            return;
        } catch (ConnectionException e) {
            if (!(e.getCause() instanceof TimeoutException)) {
                return;
            }
            throw e;
        }
    }

    /**
     * Runs the old state's onExit before the new state's onEntry, so entry actions such as
     * createVRS or startRecording run inside the transition.
     */
    private void goToState(VoiceRecorderState state) {
        if (mCurrentState != null) {
            mCurrentState.onExit();
        }
        mCurrentState = state;
        mCurrentState.onEntry();
    }

    /**
     * Replays the chunk that caused the transition into the new state, always as index 0, so the
     * first export chunk is stored and acknowledged rather than dropped.
     */
    private void goToState(VoiceRecorderState state, BMWRemoting.VRSEvent event, byte[] data) {
        goToState(state);
        mCurrentState.onExportArrived(event, 0, data);
    }

    /**
     * Disposes only when a handle is held, then clears both handle and session id so the next
     * start builds a fresh session.
     */
    private void resetVRS() {
        if (mHandler != -1) {
            sLogger.d("mVRSAdapter.dispose(%d)", mHandler);
            mVRSAdapter.dispose(mHandler);
            mHandler = -1;
            mSessionId = -1;
        }
    }

    /**
     * Sends the session id and then the maximum duration as two text list items through the
     * application's record event.
     */
    private void startRecording() {
        sLogger.d("startRecording(%d, %d)", mSessionId, mMaxDuration);
        mAdapter.clear();
        mAdapter.addItem(mSessionId + "");
        mAdapter.addItem(mMaxDuration + "");
        ((InternalApplication) ((CarApplication) mCarContext).getInternal())
                .triggerRecordEvent(mAdapter);
    }

    /**
     * Default handlers only log, so an event a state doesn't override is ignored; cancel returns
     * to Inactive from any state.
     */
    public abstract class VoiceRecorderState {
        public void onCancelRecording() {
            sLogger.d(getClass().getName() + ".onStopRecording()");
            goToState(new VoiceRecorderStateInactive());
        }

        public void onEntry() {
            sLogger.d(getClass().getName() + ".onEntry()");
        }

        public void onExit() {
            sLogger.d(getClass().getName() + ".onExit()");
        }

        public void onExportAbort() {
            sLogger.d(getClass().getName() + ".onExportAbort()");
        }

        public void onExportArrived(BMWRemoting.VRSEvent event, int i, byte[] data) {
            sLogger.d(getClass().getName() + ".onExportArrived(%s, %d)", event,
                    i);
        }

        public void onExportDone() {
            sLogger.d(getClass().getName() + ".onExportDone()");
        }

        public void onSessionCreating() {
            sLogger.d(getClass().getName() + ".onSessionCreating()");
        }

        public void onSessionDestroyed() {
            sLogger.d(getClass().getName() + ".onSessionDestroyed()");
        }

        public void onSessionEstablished(BMWRemoting.VRSEvent event, int i) {
            sLogger.d(getClass().getName() + ".onSessionEstablished(%s, %d)",
                    event, i);
        }

        public void onStartRecording() {
            sLogger.d(getClass().getName() + ".onStartRecording()");
        }
    }

    /**
     * Waits for the session event and the start request; whichever arrives first decides whether
     * SessionOpen or StartPending comes next.
     */
    public class VoiceRecorderStateCreating extends VoiceRecorderState {

        @Override
        public void onEntry() {
            super.onEntry();
            if (mListener != null) {
                mListener.onPrepareRecording();
            }
            createVRS();
        }

        @Override
        public void onSessionEstablished(BMWRemoting.VRSEvent event, int i) {
            super.onSessionEstablished(event, i);
            goToState(new VoiceRecorderStateSessionOpen());
        }

        @Override
        public void onStartRecording() {
            super.onStartRecording();
            goToState(new VoiceRecorderStateStartPending());
        }
    }

    /**
     * Holds while chunks arrive; every exit reports to the listener, with true only for
     * VRS_EXPORT_DONE.
     */
    public class VoiceRecorderStateDataExporting extends VoiceRecorderState {

        @Override
        public void onCancelRecording() {
            super.onCancelRecording();

            if (mListener != null) {
                mListener.onTransferringDone(false);
            }
            goToState(new VoiceRecorderStateInactive());
        }

        @Override
        public void onExportAbort() {
            super.onExportAbort();
            if (mListener != null) {
                mListener.onTransferringDone(false);
            }
            goToState(new VoiceRecorderStateInactive());
        }

        @Override
        public void onExportArrived(BMWRemoting.VRSEvent event, int i, byte[] data) {
            super.onExportArrived(event, i, data);
            // A null chunk is neither stored nor acknowledged.
            if (data != null) {
                boolean stored = true;
                try {
                    RecordingManager.INSTANCE.record(data);
                    if (mListener != null) {
                        mListener.onTransferringData(i, data);
                    }
                } catch (IOException e) {
                    sLogger.d("Recording data chunck failed.");
                    stored = false;
                }
                // The acknowledgement goes out even when storing failed, with false, so the remote
                // side learns the chunk was not kept.
                acknowledgeExportArrived(i, stored);
            }
        }

        @Override
        public void onExportDone() {
            super.onExportDone();
            if (mListener != null) {
                mListener.onTransferringDone(true);
            }
            goToState(new VoiceRecorderStateInactive());
        }
    }

    /**
     * Its entry releases any held handle, so each completed, aborted or cancelled recording frees
     * the session.
     */
    public class VoiceRecorderStateInactive extends VoiceRecorderState {

        @Override
        public void onEntry() {
            super.onEntry();
            resetVRS();
        }

        @Override
        public void onSessionCreating() {
            super.onSessionCreating();
            goToState(new VoiceRecorderStateCreating());
        }
    }

    public class VoiceRecorderStateRecording extends VoiceRecorderState {

        @Override
        public void onEntry() {
            super.onEntry();
            // Prepares RecordingManager for a new recording before any export chunk is stored;
            // readData later returns what was collected.
            RecordingManager.INSTANCE.initRecording();
            if (mListener != null) {
                mListener.onReadyToRecord();
            }
            startRecording();
        }

        /**
         * Runs on every exit, whether into export or through cancel, so the listener hears that
         * recording finished.
         */
        @Override
        public void onExit() {
            super.onExit();
            if (mListener != null) {
                mListener.onRecordingFinished();
            }
        }

        @Override
        public void onExportArrived(BMWRemoting.VRSEvent event, int i, byte[] data) {
            super.onExportArrived(event, i, data);
            // Only chunk 0 starts an export; any other index here is logged and dropped without
            // acknowledgement.
            if (i == 0) {
                sLogger.d("Initializing fresh export");
                goToState(new VoiceRecorderStateDataExporting(), event, data);
            } else {
                sLogger.d("First export call shouldn't be here");
            }
        }
    }

    public class VoiceRecorderStateSessionOpen extends VoiceRecorderState {

        @Override
        public void onStartRecording() {
            super.onStartRecording();
            goToState(new VoiceRecorderStateRecording());
        }
    }

    /**
     * Start was requested before the session existed; the session event completes the pair and
     * begins recording.
     */
    public class VoiceRecorderStateStartPending extends VoiceRecorderState {

        @Override
        public void onSessionEstablished(BMWRemoting.VRSEvent event, int i) {
            super.onSessionEstablished(event, i);
            goToState(new VoiceRecorderStateRecording());
        }
    }
}
