package com.sysalio.connected.ui.widget.id5;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarImage;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarView;

import java.util.Map;

/**
 * Specialized car view for media player applications.
 */
public class CarAudioplayerView extends CarView {

    /**
     * Builder class to construct Car Audio Player views.
     */
    public static class Builder extends CarView.Builder {

        /**
         * Every id below stays 0 unless its setter is called. The view passes these values
         * straight to its child widgets, and a cover action of 0 means the cover listener is never
         * registered.
         */
        private int albumAction;
        private int albumImageModel;
        private int albumTextModel;
        private int alternativeTextModel;
        private int artistAction;
        private int artistImageModel;
        private int artistTextModel;
        private int coverAction;
        private int coverImageModel;
        private int currentTimeModel;
        private int downloadProgressModel;
        private int elapsingTimeModel;
        private int playbackProgressModel;
        private int playListAction;
        private int playListFocusRowModel;
        private int playListModel;
        private int playListProgressTextModel;
        private int playListTextModel;
        private int progressAction;
        private int providerLogoImageModel;
        private int statusBarImageModel;
        private int trackTextModel;

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Each call creates a new view from the builder's current values, so one builder can
         * produce several views.
         */
        @Override
        public CarView build() {
            return new CarAudioplayerView(this);
        }

        /**
         * Set the action ID that is fired when the user clicks on the button
         * with album text and image.
         *
         * @param action
         *            The ID for the album button action
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder albumAction(int action) {
            albumAction = action;
            return this;
        }

        /**
         * Set the model holding the image ID for the album text.
         *
         * @param imageModel
         *            The model holding the image ID
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder albumImageModel(int imageModel) {
            albumImageModel = imageModel;
            return this;
        }

        /**
         * Set the model holding the album text.
         *
         * @param textModel
         *            The model holding the album name
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder albumTextModel(int textModel) {
            albumTextModel = textModel;
            return this;
        }

        /**
         * Set the model holding the alternative text.
         *
         * @param alternativeTextModel
         *            The model holding the alternative text
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder alternativeTextModel(int alternativeTextModel) {
            this.alternativeTextModel = alternativeTextModel;
            return this;
        }

        /**
         * Set the action ID that is fired when the user clicks on the button
         * with artist text and image.
         *
         * @param action
         *            The ID for the artist button action
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder artistAction(int action) {
            artistAction = action;
            return this;
        }

        /**
         * Set the model holding the image ID for the artist text.
         *
         * @param imageModel
         *            The model holding the image ID
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder artistImageModel(int imageModel) {
            artistImageModel = imageModel;
            return this;
        }

        /**
         * Set the model holding the artist text.
         *
         * @param textModel
         *            The model holding the artist name
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder artistTextModel(int textModel) {
            artistTextModel = textModel;
            return this;
        }

        /**
         * Set the action ID that is fired when the user clicks on the cover
         * image.
         *
         * @param action
         *            The ID for the cover action
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder coverAction(int action) {
            coverAction = action;
            return this;
        }

        /**
         * Set the model holding the cover image.
         *
         * @param imageModel
         *            The model holding the cover image
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder coverImageModel(int imageModel) {
            coverImageModel = imageModel;
            return this;
        }

        /**
         * Set the model holding the current time text.
         *
         * @param currentTimeModel
         *            The model holding the current time text
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder currentTimeModel(int currentTimeModel) {
            this.currentTimeModel = currentTimeModel;
            return this;
        }

        /**
         * Set download progress model for progress bar.
         *
         * @param model
         *            the progress bar download progress property
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder downloadProgressModel(int model) {
            this.downloadProgressModel = model;
            return this;
        }

        /**
         * Set the model holding the elapsing time text.
         *
         * @param elapsingTimeModel
         *            The model holding the elapsing time text
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder elapsingTimeModel(int elapsingTimeModel) {
            this.elapsingTimeModel = elapsingTimeModel;
            return this;
        }

        /**
         * Set playback progress model for progress bar.
         *
         * @param model
         *            the progress bar playback progress property
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder playbackProgressModel(int model) {
            this.playbackProgressModel = model;
            return this;
        }

        /**
         * Set the action ID that gets fired when the user selects a playlist
         * entry.
         *
         * @param action
         *            The ID for the entry select action
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder playListAction(int action) {
            playListAction = action;
            return this;
        }

        /**
         * Set the model holding the ID of the currently focused row of the
         * playlist.
         *
         * @param model
         *            The model holding the focused row index
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder playListFocusRowModel(int model) {
            playListFocusRowModel = model;
            return this;
        }

        /**
         * Set the model holding the list data.
         *
         * @param model
         *            The model holding the list data
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder playListModel(int model) {
            playListModel = model;
            return this;
        }

        /**
         * Set the model holding the text that is displayed while indicating the
         * progress of the playlist.
         *
         * @param text
         *            The model holding the text that is displayed while
         *            indicating the progress of the playlist
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder playListProgressTextModel(int text) {
            playListProgressTextModel = text;
            return this;
        }

        /**
         * Set the model holding the empty list playlist text.
         *
         * @param text
         *            The model holding the empty list playlist text
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder playListTextModel(int text) {
            playListTextModel = text;
            return this;
        }

        /**
         * Set the action ID that is fired when the user clicks on the progress
         * bar.
         *
         * @param action
         *            The ID for the progress bar action
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder progressAction(int action) {
            progressAction = action;
            return this;
        }

        /**
         * Set the model holding the provider logo image ID.
         *
         * @param imageModel
         *            The model holding the provider logo image ID
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder providerLogoImageModel(int imageModel) {
            providerLogoImageModel = imageModel;
            return this;
        }

        /**
         * Set the model holding the status bar image ID.
         *
         * @param imageModel
         *            The model holding the status bar image ID
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder statusBarImageModel(int imageModel) {
            statusBarImageModel = imageModel;
            return this;
        }

        /**
         * Set the model holding the track text.
         *
         * @param textModel
         *            The model holding the track text
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder trackTextModel(int textModel) {
            trackTextModel = textModel;
            return this;
        }
    }

    /**
     * Listener interface that gets called when the user clicks on the cover
     * image.
     */
    public interface OnCoverClickListener {
        /**
         * Called when the user clicks on the cover image.
         */
        void onClick();
    }

    /**
     * Handed to the playlist as its select action. At -1 it lies outside the positive range that
     * the listener registrations in this package accept.
     */
    private static final int UNDEFINED_ACTION_ID = -1;

    /**
     * Final and assigned at the end of the constructor. The anonymous listener reads it only when
     * an action arrives, after construction has finished.
     */
    private final int mCoverAction;
    /**
     * Null until setOnCoverClickListener is called. It may be set back to null, and then incoming
     * cover actions are ignored.
     */
    private OnCoverClickListener mOnCoverClickListener;
    /**
     * One listener instance per view, so repeated calls to setOnCoverClickListener hand the
     * dispatcher the same object.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int actionId, Map<Byte, Object> params) {
            // Drops any other action id delivered here, and drops clicks while no listener is set.
            if (actionId == mCoverAction && mOnCoverClickListener != null) {
                mOnCoverClickListener.onClick();
            }
        }
    };

    /**
     * Public constructor with builder object as parameter.
     *
     * @param builder
     *            Builder to construct Car Audio Player object.
     */
    public CarAudioplayerView(Builder builder) {
        // Java requires this call first. The children below, including the playlist's getId()
        // lookup, rely on the base view already being built. The child ids 7001 to 7011 are fixed
        // but not added in id order: the playlist (7011) comes before 7007 to 7010, and 7008 comes
        // before 7007.
        super(builder);

        // add artist button
        addChild(new CarButton.Builder().id(7001).model(builder.artistTextModel)
                .imageModel(builder.artistImageModel).action(builder.artistAction).build());

        // add album button
        addChild(new CarButton.Builder().id(7002).model(builder.albumTextModel)
                .imageModel(builder.albumImageModel).action(builder.albumAction).build());

        // add cover image
        createImage(7003, builder.coverImageModel);

        // add progress bar
        addChild(new CarProgressBar.Builder().id(7004)
                .downloadProgressModel(builder.downloadProgressModel)
                .playbackProgressModel(builder.playbackProgressModel)
                .progressAction(builder.progressAction).build());

        // add alternative text
        createLabel(7005, builder.alternativeTextModel);

        // add track text
        createLabel(7006, builder.trackTextModel);

        // add playlist
        addChild(new CarPlaylist.Builder()
                .playListTextModel(builder.playListTextModel)
                .playListProgressTextModel(builder.playListProgressTextModel)
                .playListFocusRowModel(builder.playListFocusRowModel).requestDataObserverId(getId())
                .id(7011).model(builder.playListModel)
                .action(builder.playListAction).selectAction(UNDEFINED_ACTION_ID).build());

        // add elapsing time
        createLabel(7008, builder.elapsingTimeModel);
        // add current time
        createLabel(7007, builder.currentTimeModel);

        // add provider logo
        createImage(7009, builder.providerLogoImageModel);

        // add status bar image
        createImage(7010, builder.statusBarImageModel);

        // Assigned last, after all children exist. Nothing earlier in the constructor needs this
        // value.
        mCoverAction = builder.coverAction;
    }

    /**
     * Builds an image with only an id and a model and adds it as a child. It is used for the
     * cover, the provider logo and the status bar image.
     */
    private void createImage(int id, int model) {
        CarImage image = new CarImage.Builder().id(id).model(model).build();
        addChild(image);
    }

    /**
     * Builds a label with only an id and a model and adds it as a child. It is used for the
     * alternative, track, elapsing time and current time texts.
     */
    private void createLabel(int id, int model) {
        addChild(new CarLabel.Builder().id(id).model(model).build());
    }

    /**
     * Assign listener to be informed about user clicks on the cover image.
     *
     * @param listener
     *            Listener to be informed about clicks
     */
    public void setOnCoverClickListener(OnCoverClickListener listener) {
        // The listener is stored even when no cover action is configured. In that case it is never
        // called, because registration below needs an action id above 0, and the builder default
        // is 0.
        mOnCoverClickListener = listener;
        // Passing null still registers when the action is set; the null check in the callback then
        // drops the clicks.
        if (mCoverAction > 0) {
            // The dispatcher is looked up by this view's app name on every call, so each call
            // registers mOnActionListener again for the same action.
            RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(
                    getAppName(), "RhmiActionDispatcher");
            dispatcher.addActionListener(mCoverAction, mOnActionListener);
        }
    }
}
