package com.sysalio.connected.ui.widget.id5;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.ui.widget.CarList;

/**
 * Specialized carwidget that shows playlist entries.
 */
public class CarPlaylist extends CarList {

    /**
     * Builder class to construct empty text properties and progress properties
     * models, the id of the request data observer view with this widget and the
     * focused row.
     */
    public static class Builder extends CarList.Builder {

        /**
         * All four stay 0 unless set. CarAudioplayerView sets every one of them when it builds its
         * playlist.
         */
        private int playListFocusRowModel;
        private int playListProgressTextModel;
        private int playListTextModel;
        private int requestDataObserverId;

        @Override
        public CarPlaylist build() {
            return new CarPlaylist(this);
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Method for define the property model holding the focused row in
         * playlist.
         *
         * @param model
         *            model for property holding the model holding the focused
         *            row in playlist
         *
         * @return this builder
         */
        public Builder playListFocusRowModel(int model) {
            playListFocusRowModel = model;
            return getThis();
        }

        /**
         * Method for the definition of the playlist progress text model.
         *
         * @param text
         *            The model holding the text that is displayed while
         *            indicating the progress of the playlist
         *
         * @return this builder
         */
        public Builder playListProgressTextModel(int text) {
            playListProgressTextModel = text;
            return getThis();
        }

        /**
         * Method for the definition of the playlist text model.
         *
         * @param text
         *            model for property holding the model for the text that is
         *            shown if there are no elements in playlist are available
         *
         * @return this builder
         */
        public Builder playListTextModel(int text) {
            playListTextModel = text;
            return getThis();
        }

        /**
         * Set the request data observer id to this car widget.
         *
         * @param id
         *            The id of the view that the playlist is used with
         * @return This Builder object to allow for chaining of calls to set
         *         methods.
         */
        public Builder requestDataObserverId(int id) {
            this.requestDataObserverId = id;
            return getThis();
        }
    }

    private final int mEmptyListTextModelId;
    private final int mProgressTextModelId;
    private final int mFocusRowModelId;
    private final int mRequestDataObserverId;

    /**
     * Create a playlist instance, also setting the focused row, progress
     * indication and empty list text.
     *
     * @param builder
     *            The builder containing other attribute values
     */
    public CarPlaylist(Builder builder) {
        super(builder);
        // The builder's values are copied here, so changing the builder after build() does not
        // affect this playlist.
        mEmptyListTextModelId = builder.playListTextModel;
        mProgressTextModelId = builder.playListProgressTextModel;
        mFocusRowModelId = builder.playListFocusRowModel;
        this.mRequestDataObserverId = builder.requestDataObserverId;
    }

    @Override
    public int getRequestDataObserverId() {
        return mRequestDataObserverId;
    }

    /**
     * Focus an entry of the playlist. Note that focusing a playlist item does
     * not lead to a selection of the same row.
     *
     * @param row
     *            The index of the entry to be focused
     */
    public void selectItem(int row) {
        // Rows outside [0, getCount()) are ignored without an error. This includes every row while
        // the list is empty.
        if (row >= 0 && row < getCount()) {
            RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(
                    getAppName(), "RhmiAdapterWrapper");
            // Only the focus model changes here; the row itself is not selected.
            adapterWrapper.updateIntModel(mFocusRowModelId, row);
            // Shows a 1-based position: row 2 of a 5-entry list displays "3/5". This overwrites
            // any text set earlier through setProgressText.
            setProgressText((row + 1) + "/" + getCount());
        }
    }

    /**
     * Set the text that is displayed in the list area while the list is empty.
     *
     * @param text
     *            The text to be displayed upon empty list
     */
    public void setEmptyListText(String text) {
        // The text goes to the empty-list model on every call. Nothing is kept on this object.
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.updateDataModel(mEmptyListTextModelId, text);
    }

    /**
     * Set the text that is displayed while indicating the progress of the
     * playlist.
     *
     * @param text
     *            The text to be displayed
     */
    public void setProgressText(String text) {
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.updateDataModel(mProgressTextModelId, text);
    }
}
