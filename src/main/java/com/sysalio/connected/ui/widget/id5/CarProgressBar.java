package com.sysalio.connected.ui.widget.id5;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.widget.CarWidget;

import java.util.Map;

/**
 * Car widget implementation for progress bar.
 */
public class CarProgressBar extends CarWidget {
    /**
     * Builder to construct this kind of carwidget.
     */
    public static class Builder extends AbstractBuilder<Builder> {
        /**
         * Package-private so the widget constructor reads them directly. Each stays 0 when its
         * setter is not called.
         */
        int downloadProgressModel;

        int playbackProgressModel;

        int progressAction;

        @Override
        public CarProgressBar build() {
            return new CarProgressBar(this);
        }

        /**
         * Set source of download progress status. If the widget is built as
         * part of the audioplayer view, this value is set by that view.
         * Otherwise this value should be set before calling the build method.
         *
         * @param model
         *            the progress bar download progress property
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder downloadProgressModel(int model) {
            downloadProgressModel = model;
            return getThis();
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Set source of playback progress status. If the widget is built as
         * part of the audioplayer view, this value is set by that view.
         * Otherwise this value should be set before calling the build method.
         *
         * @param model
         *            the progress bar playback progress property
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder playbackProgressModel(int model) {
            playbackProgressModel = model;
            return this;
        }

        /**
         * Set the ID of the action that gets called when the user taps on the
         * progress bar.
         *
         * @param action
         *            ID of the action that gets called when the user taps on
         *            the progress bar
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder progressAction(int action) {
            progressAction = action;
            return this;
        }
    }

    private OnClickListener mClickListener;

    /**
     * Compared with incoming action ids. At 0 (the builder default) or below, the click listener
     * is never registered.
     */
    private final int mOnProgressBarClickAction;

    private final int mPlaybackProgress;

    private final int mDownloadProgress;

    /**
     * Held in a field so the same instance is handed to the dispatcher on every registration.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int actionId, Map<Byte, Object> params) {
            // The value passed to the listener is always 0; the action parameters are not read.
            if (actionId == mOnProgressBarClickAction && mClickListener != null) {
                mClickListener.onClick(CarProgressBar.this, 0);
            }

        }
    };

    /**
     * Create a new progress bar instance. Download and playback progress
     * models and the click action are taken from the builder. Two different
     * values are shown: the download progress and the playback progress.
     *
     * @param builder
     *            Builder instance with the progress bar customization values
     */
    public CarProgressBar(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());
        mPlaybackProgress = builder.playbackProgressModel;
        mDownloadProgress = builder.downloadProgressModel;
        // The click action is kept as given. Its validity is checked only when a listener is set.
        mOnProgressBarClickAction = builder.progressAction;
    }

    /**
     * Shared by both public setters. The bounds are inclusive, so 0 and 1 are accepted, while
     * values such as -0.1 or 1.5 throw before anything is sent.
     */
    private void updatePosition(float position, int modelId) throws IllegalArgumentException {
        // checking value of position variable against boundaries.
        if (0f > position || position > 1f) {
            throw new IllegalArgumentException(String.format(
                    "Given position(%s) is out of boundaris [0.0, 1.0].", position));
        }
        // The model takes text: 0.5f is sent as "0.5" and 1f as "1.0".
        String pos = String.valueOf(position);
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.updateDataModel(modelId, pos);
    }

    /**
     * Update the download progress of this progress bar to the given position.
     * Value have to be between 0.f and 1.f.
     *
     * @param position
     *            update the download progress to the given position
     * @throws IllegalArgumentException
     *             if position is not in boundaries [0f, 1f].
     */
    public void setDownloadProgress(float position) throws IllegalArgumentException {
        updatePosition(position, mDownloadProgress);
    }

    /**
     * Set OnClickListener for this instance. The listener is registered for
     * the progress bar action if a valid action ID was given.
     *
     * @param listener
     *            Listener to be informed about clicks on the progress bar
     */
    public void setOnClickListener(OnClickListener listener) throws IllegalStateException {
        mClickListener = listener;
        // Only positive action ids are registered. The listener is stored either way but is never
        // called otherwise.
        if (mOnProgressBarClickAction > 0) {
            final RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services
                    .getInstance(getAppName(), "RhmiActionDispatcher");
            actionDispatcher.addActionListener(mOnProgressBarClickAction, mOnActionListener);
        }

    }

    /**
     * Update the playback progress of this progress bar to the given position.
     * Value have to be between 0.f and 1.f.
     *
     * @param position
     *            update the playback progress to the given position
     * @throws IllegalArgumentException
     *             if position is not in boundaries [0f, 1f].
     */
    public void setPlaybackProgress(float position) throws IllegalArgumentException {
        updatePosition(position, mPlaybackProgress);
    }

    /**
     * Listener interface that gets called when the user interacts with the
     * progress bar.
     */
    public interface OnClickListener {
        /**
         * Called when the user interacted with the progress bar.
         *
         * @param view
         *            The car progress bar instance
         * @param value
         *            An integer value passed with the click
         */
        void onClick(CarProgressBar view, int value);
    }
}
