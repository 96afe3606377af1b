package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiEventDispatcher;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.util.HmiHelper;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.ui.model.InstrumentClusterPlaylistItem;
import com.sysalio.connected.ui.widget.adapter.InstrumentClusterPlaylistAdapter;

import java.util.List;
import java.util.Map;

/**
 * Widget for InstrumentCluster HMI.
 * <p>
 * <b>IMPORTANT</b><br>
 * Remember init the {@link CarInstrumentCluster} by using method
 * {@link #setPlaylist(List, int)} to make the actions working correctly.
 */
public class CarInstrumentCluster extends CarWidget {

    /**
     * Builder to configure widget.
     */
    public static class Builder extends AbstractBuilder<CarInstrumentCluster.Builder> {

        /**
         * Builder ids stay 0 when their setter is not called, and that 0 is passed on to the
         * widget unchanged.
         */
        private int mPlaylistModelId;

        private int mUsecaseModelId;

        private int mOnClickActionId;

        /**
         * {@inheritDoc}
         */
        @Override
        public CarInstrumentCluster.Builder getThis() {
            return this;
        }

        /**
         * {@inheritDoc}
         *
         * @return CarInstrumentCluster
         */
        @Override
        public CarInstrumentCluster build() {
            return new CarInstrumentCluster(this);
        }

        /**
         * Set data model id for the playlist.
         *
         * @param dataModelId
         * @return CarInstrumentCluster.Builder
         */
        public Builder playlistModel(int dataModelId) {
            mPlaylistModelId = dataModelId;
            return this;
        }

        /**
         * Set action id triggered when a playlist item is clicked.
         *
         * @param actionId
         * @return CarInstrumentCluster.Builder
         * @see CarInstrumentCluster#setPlaylist(List, int)
         */
        public Builder setTrackAction(int actionId) {
            mOnClickActionId = actionId;
            return this;
        }

        /**
         * Set the usecase model that will be updated to indicate that the HMI
         * may switch to showing the instrument cluster playlist.
         *
         * @param dataModelId the id of the usecase model.
         * @return Builder.
         */
        public Builder usecaseModel(int dataModelId) {
            mUsecaseModelId = dataModelId;
            return this;
        }

    }

    /**
     * Interface listener for CarInstrumentCluster items click.
     *
     */
    public interface PlaylistItemClickListener {
        /**
         * This method is called after a click on a playlist item is detected.
         *
         * @param index the index of the clicked playlist item
         *        {@link InstrumentClusterPlaylistItem}.
         */
        void onPlaylistItemClick(int index);
    }

    private final int mPlaylistModelId;

    private final int mUsecaseModelId;

    private final int mOnClickActionId;

    private List<InstrumentClusterPlaylistItem> mItems;

    private PlaylistItemClickListener mPlaylistItemClickedListener;

    private String mAppName;

    private InstrumentClusterPlaylistAdapter mAdapter;

    private boolean mIsInitialized = false;

    private int mCurrentSelectedIndex = 0;

    /**
     * Default constructor.
     *
     * @param builder Builder object
     */
    private CarInstrumentCluster(CarInstrumentCluster.Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());

        mPlaylistModelId = builder.mPlaylistModelId;
        mUsecaseModelId = builder.mUsecaseModelId;
        mOnClickActionId = builder.mOnClickActionId;
    }

    /**
     * Runs once, from the first setPlaylist call. The app name must already be set, because both
     * service lookups below are keyed on it.
     */
    private void init() {
        // Set the usecase model so the HMI can show the instrument cluster playlist.
        updateTextModel(mUsecaseModelId, "EntICPlaylist");
        final RhmiEventDispatcher eventDispatcher = (RhmiEventDispatcher) Services.getInstance(
                getAppName(),
                "RhmiEventDispatcher");
        // Add listener to update the playlist rows requested by the HMI.
        eventDispatcher.addOnRequestDataListener(getId(),
                new RhmiEventDispatcher.OnRequestDataListener() {

                    @Override
                    public void onRequestData(final CarWidget lview, final int startRow,
                            final int rows) {
                        sLogger.d("CarInstrumentCluster with id = %d needs to be updated from line %d to line %d",
                                getId(), startRow, (startRow + rows - 1));

                        updatePlaylistContent(startRow, rows);

                    }
                });
    }

    /**
     * Update the list content in the specified line interval.
     *
     * @param startRow Start row.
     * @param rows Rows to update.
     */
    private void updatePlaylistContent(int startRow, int rows) {
        // HMI requests with a negative start row or with no rows are dropped.
        if (startRow < 0 || rows < 1) {
            sLogger.d("updatePlaylistContent(%s,%s) - invalid values. discarding...", startRow, rows);
            return;
        }
        // Requested rows are not answered until setPlaylist has run, or while the playlist is
        // empty.
        if (mAdapter == null || mAdapter.size() <= 0) {
            sLogger.d("updatePlaylistContent(%s,%s) - adapter not yet available", startRow, rows);
            return;
        }
        sLogger.d("updatePlaylistContent(%s,%s) - available adaptersize: %s", startRow, rows, mAdapter.size());

        // The requested block must lie inside the adapter. With 5 items, start 3 and 2 rows (rows
        // 3 to 4) pass, while start 4 and 2 rows would reach row 5 and are dropped.
        if (startRow > mAdapter.size() || rows > mAdapter.size() || startRow + rows > mAdapter.size()) {
            sLogger.d("updatePlaylistContent(%s,%s) - invalid values. discarding...", startRow, rows);
            return;
        }

        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateListModel(mPlaylistModelId, mAdapter, startRow, rows, false);
    }

    /**
     * Update data model.
     */
    private void updateTextModel(final int modelResourceId, final String value) {
        final RhmiAdapterWrapper rhmiAdapterWrapper = (RhmiAdapterWrapper) Services
                .getInstance(getAppName(), "RhmiAdapterWrapper");

        rhmiAdapterWrapper.updateDataModel(modelResourceId, value);
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    /**
     * Set this before setPlaylist or setOnPlaylistItemClickListener, since every service lookup in
     * this widget uses this name.
     */
    public void setCarApplication(String appName) {
        mAppName = appName;
    }

    /**
     * Set a listener to be notified when a click event occurred on one of the
     * playlist items. <br>
     * <br>
     *
     * @param listener PlaylistItemClickListener object. {@code null} can be
     *        passed to reset the listener.
     * @throws IllegalStateException May be thrown in combination with
     *         {@link #mPlaylistItemClickedListener} if the application widget
     *         is not initialized correctly.
     */
    public void setOnPlaylistItemClickListener(final PlaylistItemClickListener listener)
            throws IllegalStateException {
        // Passing null only stops client notifications; the action listener below stays
        // registered.
        mPlaylistItemClickedListener = listener;

        final RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services.getInstance(
                getAppName(),
                "RhmiActionDispatcher");

        // Every call registers the same shared listener again under mOnClickActionId.
        actionDispatcher.addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * The onAction event listener for the playlist items.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {
        @Override
        public void onAction(final int actionId, final Map<Byte, Object> eventData) {
            sLogger.d("setTrackAction(%s, %s)", actionId, eventData.toString());
            // Other action ids that reach this listener are ignored.
            if (actionId == mOnClickActionId) {
                // The index of the selected playlist item.
                final int clickedItemIndex = HmiHelper.convertPrimitiveToInteger(eventData
                        .get(RhmiParameterType.ACTION_PARAM_LISTINDEX.toByte()));

                // The highlight moves before the client listener runs, so the HMI selection
                // follows the click even when no listener is set.
                setPlaylistSelectedIndex(clickedItemIndex);

                if (mPlaylistItemClickedListener != null) {
                    // Notify the listener.
                    mPlaylistItemClickedListener.onPlaylistItemClick(clickedItemIndex);
                }
            }
        }
    };

    /**
     * Method is responsible for setting / updating the list of playlist items.
     * <br>
     * <br>
     * <b>IMPORTANT:</b> Call this method before using {@link #setPlaylistSelectedIndex(int)}
     * or {@link #setOnPlaylistItemClickListener(PlaylistItemClickListener)}. Because otherwise
     * the required init is not called and the methods
     * don't work as expected.
     *
     * @param items List of all available items.
     * @param playingItemIndex The index of the currently selected item.
     */
    public void setPlaylist(final List<InstrumentClusterPlaylistItem> items,
            final int playingItemIndex) {
        Preconditions.checkNotNull(items);

        mItems = items;

        sLogger.d("setPlaylist() - loading %s titles to InstrumentCluster playlist", items.size());
        // Later calls only replace the adapter; the usecase model and the row request listener are
        // set up once.
        if (!mIsInitialized) {
            init();
            mIsInitialized = true;
        }
        // Create playlist adapter.
        mAdapter = new InstrumentClusterPlaylistAdapter(items, playingItemIndex);
        mCurrentSelectedIndex = playingItemIndex;
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(
                getAppName(), "RhmiAdapterWrapper");
        adapterWrapper.updateListModel(mPlaylistModelId, mAdapter, 0, mAdapter.size(), false);
    }

    /**
     * Sets a new selected index.
     *
     * @param index the new selected index.
     */
    public void setPlaylistSelectedIndex(final int index) {
        sLogger.d("setPlaylistIndex(%s)", index);
        // Before the first setPlaylist call there is no playlist, and this call does nothing.
        if (mItems != null) {
            // Update selected index.
            mAdapter.setSelectedIndex(-1);//Clear previous selection.
            updatePlaylistContent(mCurrentSelectedIndex, 1);
            mCurrentSelectedIndex = index;
            mAdapter.setSelectedIndex(index);
            updatePlaylistContent(index, 1);
        }
    }
}
