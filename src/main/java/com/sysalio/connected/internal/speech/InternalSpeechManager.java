/*
 * Reads text aloud through the head unit's RHMI readout actions. Text is split into parts by
 * SpeechHelper. For each part, the text and a context string are written into a one-item list
 * model, and then the start event is triggered. Engine commands such as pause, stop and block
 * navigation use a second list model that holds a command string, followed by the command event.
 * Engine status comes back as broadcasts on an action named after the application. The receiver
 * records the block index and count and feeds the state machine. setReadoutText must run before
 * the navigation methods, because they read the part list.
 */
package com.sysalio.connected.internal.speech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.internal.speech.lifecycle.SpeechManagerStatemachine;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.WidgetManager;
import com.sysalio.connected.internal.ui.action.ActionType;
import com.sysalio.connected.internal.ui.event.ActionEvent;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.ui.CarUiException;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

/**
 * {@link InternalSpeechManager} provides methods to manage speech features as reading out text on
 * device or controlling the lifecycle of the TTS service.
 */
public class InternalSpeechManager implements SpeechManager {
    private final static Logger sLogger = Logger.getLogger("connected.library.speech");

    /**
     * Format string shared by the command log lines; it takes the command name as its argument.
     */
    private static final String sSpeechCommand = "Speech command: %s";
    /**
     * Command strings written into the command list model to tell the engine what to do.
     */
    private static final String READOUT_JUMP_TO_BEGIN = "STR_READOUT_JUMP_TO_BEGIN";
    private static final String READOUT_NEXT_BLOCK = "STR_READOUT_NEXT_BLOCK";
    private static final String READOUT_PAUSE = "STR_READOUT_PAUSE";
    private static final String READOUT_PREV_BLOCK = "STR_READOUT_PREV_BLOCK";
    private static final String READOUT_STOP = "STR_READOUT_STOP";

    private String mReadoutText = null;
    /**
     * Parts produced by SpeechHelper; null until setReadoutText is called, and the navigation and
     * isReadingLastBlock methods read its size.
     */
    private List<String> mReadoutTextParts = null;
    private TtsEventListener mTtsEventListener = null;
    private String mReadoutContext;

    private final SpeechCarListAdapter mReadoutAdapter;
    private final SpeechCarListAdapter mCommandAdapter;

    private final RhmiAdapterWrapper mRhmiAdapterWrapper;
    private final WidgetManager mWidgetManager;
    private final CarApplication mCarApplication;

    /**
     * Index of the part now loaded into the start list model; resetReadout sets it to -1 for a
     * moment so that the forward skip lands on 0.
     */
    private int mCurrentReadoutPartIndex;
    /**
     * Block index and block count inside the current part, as reported by the engine in ACTIVE
     * broadcasts.
     */
    private int mCurrentBlock;
    private int mBlocksCount;

    private final SpeechManagerStatemachine mSpeechManagerStatemachine;

    /**
     * Taken from the first READOUT action event: command strings are sent through this event and
     * its linked list model.
     */
    private int mCommandEventId;
    private int mCommandListModelId;

    /**
     * Taken from the second READOUT action event: part text is sent through this event and its
     * linked list model.
     */
    private int mStartEventId;
    private int mStartListModelId;

    /**
     * Construction.
     * 
     * @param context
     *            the car application
     */
    public InternalSpeechManager(CarApplication context) {
        mCarApplication = context;
        mReadoutAdapter = new SpeechCarListAdapter();
        mCommandAdapter = new SpeechCarListAdapter();
        mRhmiAdapterWrapper = (RhmiAdapterWrapper) Services.getInstance(context.getApplicationName(),
                "RhmiAdapterWrapper");
        mWidgetManager = (WidgetManager) Services.getInstance(context.getApplicationName(),
                "WidgetManager");

        // initEvents throws CarUiException unless exactly two readout events exist, so a bad UI
        // definition fails construction before the state machine is created.
        initEvents();
        mSpeechManagerStatemachine = new SpeechManagerStatemachine(this);
    }

    private String getBroadcastReceiverAction() {
        // The application name is appended so each application receives only the notifications
        // meant for it.
        return "ACTION_TTS_ENGINE_NOTIFICATION_" + mCarApplication.getApplicationName();
    }

    private void initEvents() {
        List<ActionEvent> actionEvents = mWidgetManager.findActionEvents(ActionType.READOUT);
        // The order returned by findActionEvents decides the roles: index 0 becomes the command
        // event and index 1 the start event.
        if (actionEvents.size() != 2) {
            throw new CarUiException("Invalid event definition. To support TTS, there have to be defined exactly two actionEvents linked to two linkActions of type readout");
        }

        setCommandEventId(actionEvents.get(0));
        setStartEventId(actionEvents.get(1));
    }

    private void prepareCommand(String command) {
        // The model is cleared and refilled with exactly one item, and rows 0 to 1 are pushed, so
        // the engine always sees only the latest command.
        mCommandAdapter.clear();
        mCommandAdapter.addItem(new SpeechCarListAdapter.DoubleString(command, mReadoutContext));
        mRhmiAdapterWrapper.updateListModel(mCommandListModelId, mCommandAdapter, 0, 1, false);
    }

    private void prepareReadout() {
        sLogger.d("prepareReadout: %s", mReadoutText);
        mReadoutAdapter.clear();
        mReadoutAdapter.addItem(new SpeechCarListAdapter.DoubleString(mReadoutText, mReadoutContext));
        mRhmiAdapterWrapper.updateListModel(mStartListModelId, mReadoutAdapter, 0, 1, false);
    }

    private final BroadcastReceiver mSpeechStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            int state = intent.getIntExtra("EXTRA_TTS_NOTIFICATION_STATE", 0);
            int blockIndex = intent.getIntExtra(
                    "EXTRA_TTS_NOTIFICATION_BLOCK_INDEX", 0);
            int blocksCount = intent.getIntExtra(
                    "EXTRA_TTS_NOTIFICATION_BLOCKS_COUNT", 0);

            sLogger.d("onReceive() TTS status changed: a = %s, s = %d, idx = %d, Blocks = %d",
                    action, state, blockIndex, blocksCount);

            // The filter already restricts the action; this check ignores any other action before
            // the state is decoded.
            if (action.equalsIgnoreCase(getBroadcastReceiverAction())) {
                switch (SpeechEngineState.fromInteger(state)) {
                    case ACTIVE:
                        // Missing extras default to 0, so a part with no block data looks like a
                        // single block.
                        mBlocksCount = intent
                                .getIntExtra(
                                        "EXTRA_TTS_NOTIFICATION_BLOCKS_COUNT", 0);
                        mCurrentBlock = intent.getIntExtra(
                                "EXTRA_TTS_NOTIFICATION_BLOCK_INDEX", 0);
                        mSpeechManagerStatemachine.onActiveEvent(mCurrentBlock, mBlocksCount);
                        break;

                    case IDLE:
                        mSpeechManagerStatemachine.onIdleEvent();
                        break;

                    case PAUSED:
                        mSpeechManagerStatemachine.onPausedEvent();
                        break;
                    case BUSY:
                        mSpeechManagerStatemachine.onBusyEvent();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public SpeechEngineState getState() {
        return mSpeechManagerStatemachine.getEngineState();
    }

    /**
     * @return the current {@link TtsEventListener}
     */
    public TtsEventListener getTtsEventListener() {
        return mTtsEventListener;
    }

    @Override
    public boolean isReadingFirstBlock() {
        sLogger.d("isReadingFirstBlock() mCurrentReadoutPartIndex = " + mCurrentReadoutPartIndex
                + " mCurrentBlock = " + mCurrentBlock);
        // Example: before any ACTIVE broadcast, mCurrentBlock is 0, so part 0 counts as reading
        // its first block.
        return (mCurrentReadoutPartIndex == 0) && (mCurrentBlock <= 0);
    }

    @Override
    public boolean isReadingLastBlock() {
        sLogger.d("isReadingLastBlock() mCurrentReadoutPartIndex = " + mCurrentReadoutPartIndex
                + " mReadoutTextParts.size() = " + mReadoutTextParts.size()
                + " mCurrentBlock = " + mCurrentBlock + " mBlocksCount = " + mBlocksCount);
        // Example: with 3 parts, index 2, 5 blocks and current block 4, this returns true; at
        // block 3 it returns false.
        return ((mCurrentReadoutPartIndex == (mReadoutTextParts.size() - 1)) && (mCurrentBlock >= (mBlocksCount - 1)));
    }

    @Override
    public void jumpToBeginning() {
        sLogger.d(sSpeechCommand, READOUT_JUMP_TO_BEGIN);
        // In the first part, the engine rewinds within the loaded text; in any later part, part 0
        // must be loaded into the start model again.
        if (mCurrentReadoutPartIndex == 0) {
            prepareCommand(READOUT_JUMP_TO_BEGIN);
            mRhmiAdapterWrapper.triggerEvent(mCommandEventId, null);
        } else {
            // Restart the readout from the first part.
            resetReadout();
        }

    }

    @Override
    public void nextParagraph() {
        sLogger.d(sSpeechCommand, READOUT_NEXT_BLOCK);
        // Example: with 4 blocks, blocks 0 to 2 send a next-block command, and block 3 moves to
        // the next part. In the last part, skipReadoutFwd does nothing.
        if (mCurrentBlock < (mBlocksCount - 1)) {
            prepareCommand(READOUT_NEXT_BLOCK);
            mRhmiAdapterWrapper.triggerEvent(mCommandEventId, null);
        } else {
            skipReadoutFwd();
        }
    }

    @Override
    public void pause() {
        // Goes through the state machine, which tracks engine state, rather than sending the pause
        // command directly.
        mSpeechManagerStatemachine.pauseEvent();
    }

    /**
     * Stops text reading out (pause, keep the queue).
     */
    public void pauseEngine() {
        sLogger.d(sSpeechCommand, READOUT_PAUSE);
        prepareCommand(READOUT_PAUSE);
        mRhmiAdapterWrapper.triggerEvent(mCommandEventId, null);
    }

    @Override
    public void previousParagraph() {
        // Block 0 goes to the previous part. In the first part skipReadoutBwd does
        // nothing, and no command is sent.
        sLogger.d(sSpeechCommand + " Current block = %d", READOUT_PREV_BLOCK, mCurrentBlock);
        // At the first block, go back to the previous part instead.
        if (mCurrentBlock > 0) {
            prepareCommand(READOUT_PREV_BLOCK);
            mRhmiAdapterWrapper.triggerEvent(mCommandEventId, null);
        } else {
            skipReadoutBwd();
        }
    }

    @Override
    public void removeTtsEventListener() {
        mTtsEventListener = null;
        // Unregistering stops state updates; resetting returns the state machine to its initial
        // state for the next listener.
        mCarApplication.unregisterReceiver(mSpeechStatusReceiver);
        mSpeechManagerStatemachine.reset();
    }

    /**
     * Resumes text reading out (plays, keep the queue).
     */
    public void resumeEngine() {
        // Resuming fires the start event again; the start list model still holds the current
        // part's text.
        startEngine();
    }

    @Override
    public void setReadoutContext(String stringId) {
        mReadoutContext = stringId;
    }

    @Override
    public void setReadoutText(String string) {
        // Rejects null or empty text before splitting.
        Preconditions.checkArgument(string != null && !string.isEmpty());
        mReadoutTextParts = SpeechHelper.splitReadoutText(string);
        resetReadout();
    }

    private void resetReadout() {
        // SpeechHelper always returns at least one part, so stepping forward from -1 always loads
        // part 0 and restarts the engine on it.
        mCurrentReadoutPartIndex = -1;
        skipReadoutFwd();
    }

    private void setCommandEventId(ActionEvent event) {
        mCommandEventId = event.getId();
        mCommandListModelId = event.getLinkAction().getLinkModel().getId();
        sLogger.d(sSpeechCommand, "mCommandEventId = " + mCommandEventId);
        sLogger.d(sSpeechCommand, "mCommandListModelId = " + mCommandListModelId);
    }

    private void setStartEventId(ActionEvent event) {
        mStartEventId = event.getId();
        mStartListModelId = event.getLinkAction().getLinkModel().getId();
        sLogger.d(sSpeechCommand, "mStartEventId = " + mStartEventId);
        sLogger.d(sSpeechCommand, "mStartListModelId = " + mStartListModelId);
    }

    @Override
    public void setTtsEventListener(TtsEventListener listener) {
        // The receiver is registered only when no listener is set, so replacing one listener with
        // another does not register it twice.
        if (mTtsEventListener == null) {
            registerReceiver();
        }

        mTtsEventListener = listener;
    }

    /**
     * Jumps to previous part of the queue.
     *
     * @return true if went to previous.
     */
    public synchronized boolean skipReadoutBwd() {
        sLogger.d("skipReadoutBwd(index = %d, size = %d)", mCurrentReadoutPartIndex,
                mReadoutTextParts.size());

        boolean result = false;
        // Moving back stops the engine, loads the previous part into the start model, and starts
        // again; at part 0 it returns false and leaves the engine untouched.
        if (mCurrentReadoutPartIndex > 0) {
            mCurrentReadoutPartIndex--;
            mSpeechManagerStatemachine.stopEvent();
            mReadoutText = mReadoutTextParts.get(mCurrentReadoutPartIndex);
            prepareReadout();
            mSpeechManagerStatemachine.startEvent();
            result = true;
        }

        return result;
    }

    /**
     * Jumps to the next part of the queue.
     *
     * @return true if went to next.
     */
    public synchronized boolean skipReadoutFwd() {
        sLogger.d("skipReadoutFwd(index = %d, size = %d)", mCurrentReadoutPartIndex,
                mReadoutTextParts.size());

        boolean result = false;
        // Same sequence as skipReadoutBwd in the forward direction; at the last part it returns
        // false and nothing is sent.
        if (mCurrentReadoutPartIndex < (mReadoutTextParts.size() - 1)) {
            mCurrentReadoutPartIndex++;
            mSpeechManagerStatemachine.stopEvent();
            mReadoutText = mReadoutTextParts.get(mCurrentReadoutPartIndex);
            prepareReadout();
            mSpeechManagerStatemachine.startEvent();
            result = true;
        }

        return result;
    }

    @Override
    public void start() {
        // Goes through the state machine, as pause and stop do.
        mSpeechManagerStatemachine.startEvent();
    }

    /**
     * Starts reading out the prepared text.
     */
    public void startEngine() {
        sLogger.d(sSpeechCommand, "start");
        // The start event reads whatever prepareReadout last wrote into the start list model.
        mRhmiAdapterWrapper.triggerEvent(mStartEventId, null);
    }

    @Override
    public void stop() {
        mSpeechManagerStatemachine.stopEvent();
    }

    /**
     * Stops text reading out.
     */
    public void stopEngine() {
        sLogger.d(sSpeechCommand, READOUT_STOP);
        prepareCommand(READOUT_STOP);
        mRhmiAdapterWrapper.triggerEvent(mCommandEventId, null);
    }

    private void registerReceiver() {
        // Listens only for this application's notification action, matching the check in
        // onReceive.
        mCarApplication.registerReceiver(mSpeechStatusReceiver,
                new IntentFilter(getBroadcastReceiverAction()));
        sLogger.d("Register TTS Status changed receiver a = %s", getBroadcastReceiverAction());
    }
}
