package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiActionSource;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.util.HmiHelper;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;

import java.util.Map;

/**
 * Base class used to handle all the widgets which provide setting of click callbacks
 * 
 * 
 */
public class CarClickableWidget extends CarWidget {

    /**
     * Interface definition for a callback to be invoked when a bookmark event relative to the
     * widget.
     */
    public interface OnBookmarkEventListener {
        /**
         * Called when a bookmark event occurs for the widget.
         * 
         * @param carWidget
         */
        void onBookmarkEvent(CarWidget carWidget);
    }

    /**
     * Interface definition for a callback to be invoked when a widget is clicked by the user.
     */
    public interface OnClickListener {
        /**
         * Called when a widget is clicked.
         * 
         * @param carWidget
         */
        void onClick(CarWidget carWidget);
    }

    /**
     * Interface definition for a callback to be invoked when a widget is selected by the user.
     */
    public interface OnSelectedListener {
        /**
         * Called when a widget is selected.
         * 
         * @param carWidget
         */
        void onSelected(CarWidget carWidget);
    }

    /**
     * Interface definition for a callback to be invoked when a speech event of the car occurs
     * regarding the widget associated.
     */
    public interface OnSpeechEventListener {

        /**
         * Called when a speech event occurs.
         * 
         * @param widget
         *            the widget associated with the speech event.
         */
        void onSpeechEvent(CarWidget widget);
    }

    /**
     * The Builder is used to construct CarClickableWidget
     * 
     */
    public static class Builder extends AbstractBuilder<Builder> {

        /**
         * The action id associated with a click
         */
        protected int mOnClickActionId;
        /**
         * The action id associated with a select
         */
        protected int mOnSelectedActionId;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarClickableWidget build() {
            return new CarClickableWidget(this);
        }

        /**
         * Sets the action id
         */
        public Builder action(int actionId) {
            mOnClickActionId = actionId;
            return getThis();
        }

        /**
         * Sets the select action id
         */
        public Builder selectAction(int selectActionId) {
            mOnSelectedActionId = selectActionId;
            return getThis();
        }
    }

    /**
     * The action id associated with a click
     */
    protected final int mOnClickActionId;

    /**
     * The action id associated with a select
     */
    protected final int mOnSelectedActionId;
    /**
     * A callback member that gets called when user clicked the widget.
     */
    protected OnClickListener mClickListener;

    /**
     * Runs for click-action events whose invoking source is BOOKMARK_EVENT.
     */
    protected OnBookmarkEventListener mBookmarkListener;

    /**
     * Runs for click-action events whose invoking source is SPEECH_EVENT.
     */
    private OnSpeechEventListener mSpeechListener;

    /**
     * A callback member that gets called when user selected the widget.
     */
    protected OnSelectedListener mSelectedListener;

    /**
     * One handler serves both the click and the select action ids. Click-action events are further
     * routed by the source that invoked them.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int id, Map<Byte, Object> events) {
            // Click, bookmark and speech events all share the click action id, so this branch has
            // to tell them apart.
            if (id == mOnClickActionId) {
                // if click comes over serial channel, despite HU being not busy (=> no param)
                if (events.size() == 0
                    // pass on the click event
                    && mClickListener != null) {
                    mClickListener.onClick(CarClickableWidget.this);
                } else {
                    sLogger.d("onAction(%s)", events.toString());
                    // The source is read from the ACTION_PARAM_INVOKEDBY entry and compared with
                    // RhmiActionSource ordinals. The enum's order must therefore match the values
                    // the car sends.
                    int action = HmiHelper.convertPrimitiveToInteger(events
                        .get(RhmiParameterType.ACTION_PARAM_INVOKEDBY.toByte()));
                    if (action == RhmiActionSource.COMPONENT_EVENT.ordinal()
                        && mClickListener != null) {
                        mClickListener.onClick(CarClickableWidget.this);
                    } else if (action == RhmiActionSource.BOOKMARK_EVENT.ordinal()
                        && mBookmarkListener != null) {
                        mBookmarkListener.onBookmarkEvent(CarClickableWidget.this);
                    } else if (action == RhmiActionSource.SPEECH_EVENT.ordinal()
                        && mSpeechListener != null) {
                        mSpeechListener.onSpeechEvent(CarClickableWidget.this);
                    } else if (mClickListener != null) {
                        // A bookmark or speech event whose listener is unset, or an event from any
                        // other source, falls back to the click listener.
                        mClickListener.onClick(CarClickableWidget.this);
                    }
                }
            } else if (id == mOnSelectedActionId) {
                // Select events carry no routing. They go to the select listener when one is set
                // and are dropped otherwise.
                if (mSelectedListener != null) {
                    mSelectedListener.onSelected(CarClickableWidget.this);
                }
            }
        }

    };

    /**
     * Create a CarClickableWidget
     * 
     * @param builder
     *            Builder to construct a CarClickableWidget
     */
    public CarClickableWidget(Builder builder) {
        // Copies both action ids once. Listener setters register under these ids, so they must be
        // set on the builder before construction.
        super(builder.getId(), builder.getText(), builder.getProperties());
        mOnClickActionId = builder.mOnClickActionId;
        mOnSelectedActionId = builder.mOnSelectedActionId;
    }

    /**
     * Depending on the received value the relative listener is called.
     * 
     * @param listener
     *            - Interface definition for a callback to be invoked when the widget has been
     *            clicked as bookmark event
     */
    public void setOnBookmarkEventListener(OnBookmarkEventListener listener)
        throws IllegalStateException {
        // Bookmark events arrive on the click action id, so that id is registered here even when
        // no click listener is set.
        this.mBookmarkListener = listener;

        ((RhmiActionDispatcher)Services.getInstance(getAppName(), "RhmiActionDispatcher"))
            .addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * Registers a callback to be invoked when the widget is clicked.
     * 
     * @param listener
     *            The callback that will run
     */
    public void setOnClickListener(final OnClickListener listener) throws IllegalStateException {
        ((RhmiActionDispatcher)Services.getInstance(getAppName(), "RhmiActionDispatcher"))
            .addActionListener(mOnClickActionId, mOnActionListener);
        // The handler is registered before the listener is stored. Both steps are needed for
        // clicks to reach the listener.
        mClickListener = listener;
    }

    /**
     * Registers a callback to be invoked when the widget is selected.
     * 
     * @param listener
     *            The callback that will run
     */
    public void setOnSelectedListener(final OnSelectedListener listener)
        throws IllegalStateException {
        ((RhmiActionDispatcher)Services.getInstance(getAppName(), "RhmiActionDispatcher"))
            .addActionListener(mOnSelectedActionId, mOnActionListener);
        // Select events reach onAction only after this handler is registered under the select
        // action id.
        mSelectedListener = listener;
    }

    /**
     * Depending on the received value the relative listener is called.
     * 
     * @param listener
     *            - Interface definition for a callback to be invoked when the car sends the speech
     *            event back to HMI, regarding to this clickable widget.
     */
    public void setOnSpeechEventListener(final OnSpeechEventListener listener)
        throws IllegalStateException {
        // If only this listener is set, speech events still reach it, because registration here
        // does not depend on a click listener.
        mSpeechListener = listener;

        // speech events arrive on the click action
        ((RhmiActionDispatcher)Services.getInstance(getAppName(), "RhmiActionDispatcher"))
            .addActionListener(mOnClickActionId, mOnActionListener);
    }
}
