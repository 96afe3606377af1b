package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiActionSource;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiEventDispatcher;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.util.HmiHelper;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.CarUiException;

import java.util.Map;

/**
 * A list widget whose rows come from a CarListAdapter and are sent to the car when it asks for
 * them. Nothing is sent until the list is bound to a CarActivity. A selection made while an update
 * is pending is held back until that update finishes.
 */
public class CarList extends CarPreviewableWidget {

    /**
     * A listener which is called on a bookmark event for an item in a
     * <b>CarList</b> .
     */
    public interface OnBookmarkEventListener {
        /**
         * Called on a bookmark event for an item in a <b>CarList</b>.
         *
         * @param parent
         *            The <b>CarList</b> that raised the event.
         * @param position
         *            The zero-based index of the currently selected item.
         */
        void onBookmarkEvent(CarList parent, int position);
    }

    /**
     * A listener which is called when the user clicks on an item in a
     * <b>CarList</b> .
     */
    public interface OnItemClickListener {
        /**
         * Called when the user clicks on an item in a <b>CarList</b>.
         *
         * @param parent
         *            The <b>CarList</b> that raised the event.
         * @param position
         *            The zero-based index of the currently selected item.
         */
        void onItemClick(CarList parent, int position);
    }

    /**
     * A listener which is called when the selection in a <b>CarList</b> has
     * changed.
     */
    public interface OnItemSelectedListener {
        /**
         * Called when the selection in a <b>CarList</b> has changed.
         *
         * @param parent
         *            The <b>CarList</b> that changed its selection.
         * @param position
         *            The zero-based index of the currently selected item.
         */
        void onItemSelected(CarList parent, int position);
    }

    /**
     * An interface for the speech event on the selected item of the list.
     */
    public interface OnSpeechEventListener {
        public void onSpeechEvent(CarList list, int position);
    }

    /**
     * Listener called after a model update.
     */
    public interface OnUpdateFinishedListener {
        /**
         * Called when a model update has finished.
         *
         * @param carList
         *            The {@link CarList} which has been updated.
         * @param from
         *            The index of the first item that has been updated.
         * @param count
         *            The number of items that have been updated.
         */
        void onUpdateFinished(CarList carList, int from, int count);
    }

    /**
     * The builder for {@link CarList} instances.
     */
    public static class Builder extends PreviewableBuilder<Builder> {

        protected int mModelId;

        protected int mOnClickActionId;

        private int mOnSelectedActionId;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarList build() {
            return new CarList(this);
        }

        /**
         * <p>
         * Sets the action id. This id must correspond to the action in the RHMI
         * model file. It is used to register the
         * {@link OnItemClickListener} or the {@link OnBookmarkEventListener}
         * </p>
         * <p>
         * This method must be called during the build phase.
         * </p>
         *
         * @param actionId
         *            The action id.
         * @return The builder, for chaining calls.
         */
        public Builder action(int actionId) {
            mOnClickActionId = actionId;
            return getThis();
        }

        /**
         * <p>
         * Sets the model id. This id must correspond to a data model in the
         * RHMI model file. It is used to fill this CarList with content from a
         * list model.
         * </p>
         * <p>
         * This method must be called during the build phase.
         * </p>
         *
         * @param modelId
         *            The model id.
         * @return The builder, for chaining calls.
         */
        public Builder model(int modelId) {
            mModelId = modelId;
            return getThis();
        }

        /**
         * <p>
         * Sets the selectActionId. This id must correspond to the selectAction
         * in the RHMI model file that is invoked when the
         * selection in the list has been changed. It is used to register an
         * {@link OnItemSelectedListener}.
         * </p>
         * <p>
         * This method must be called during the build phase.
         * </p>
         *
         * @param selectActionId
         *            The action id.
         * @return The builder, for chaining calls.
         */
        public Builder selectAction(int selectActionId) {
            mOnSelectedActionId = selectActionId;
            return getThis();
        }

    }

    /**
     * This flag is true from the moment the list is invalidated until the next update finishes.
     * While it is set, further invalidations and single-item updates are skipped and selections
     * are deferred.
     */
    private boolean isDirty;
    private CarListAdapter<?> mAdapter;
    private int[] mColumnWidths;

    private int mLastLineIndex;

    private OnUpdateFinishedListener mOnUpdateFinishedListener;

    /**
     * -1 means nothing is selected. It is also reset to -1 whenever a new adapter is set.
     */
    private int mCurrentSelection = -1;
    /**
     * This is the target of a deferred selection, or -1 when none is pending. It only takes effect
     * while selectionDelay is true.
     */
    private int mDelayedSelection = -1;
    private boolean selectionDelay;

    /** The id for the data model */
    protected final int mModelId;

    /** flag indicates whether the CarList has an id column */
    private boolean mHasIdColumn;
    /**
     * Click, bookmark and speech events all arrive on this one action id. They are told apart by
     * the invoking source passed with the event.
     */
    private final int mOnClickActionId;
    private final int mOnSelectedActionId;

    private int mMaxRowCount;

    private OnSpeechEventListener mSpeechListener;;

    private OnBookmarkEventListener mBookmarkListener;

    private OnItemClickListener mItemClickListener;
    private OnItemSelectedListener mItemSelectListener;
    /**
     * Call notifyItemsChanged() if the model content for the list has been
     * changed. The list is marked as invalid, so that its data gets requested
     * again through the request data listener.
     */
    public void notifyItemsChanged() {
        sLogger.d("notifyItemsChanged()");

        // Only the first invalidation after an update sends VALID=false to the car. Repeats are
        // dropped until onUpdateFinished clears the flag. Nothing is sent before the list is bound
        // to an activity.
        if (mParent != null && !isDirty) {
            isDirty = true;
            RhmiAdapterWrapper adapter = (RhmiAdapterWrapper) Services.getInstance(
                    getAppName(), "RhmiAdapterWrapper");
            adapter.setProperty(getRequestDataObserverId(),
                    RhmiPropertyType.VALID, Boolean.valueOf(false));
            sLogger.d("Invalidate CarList id = %d", getRequestDataObserverId());
        }
    }

    /**
     * Notifies the car controller that a specific item has changed.
     *
     * @param position
     *            The position of the item to update.
     */
    public void notifyItemsChanged(int position) {
        sLogger.d("Invalidate position = %d, list id = %d", position, getRequestDataObserverId());

        // A single-item update is skipped while a full reload is pending, because the reload will
        // carry that item too. Nothing is sent before binding.
        if (mParent != null && !isDirty) {
            updateContent(position, 1);
        }
    }

    /**
     * Creates a CarList from the settings of the given builder.
     *
     * @param builder
     *            The {@link Builder} that provides all setting for this list.
     */
    public CarList(Builder builder) {
        super(builder);

        mModelId = builder.mModelId;
        mOnClickActionId = builder.mOnClickActionId;
        mOnSelectedActionId = builder.mOnSelectedActionId;
    }

    /**
     * Called as soon as an update is applied. Calls the
     * {@link OnUpdateFinishedListener} and delays the selection if necessary.
     *
     * @param count
     *            The number of updated items.
     * @param from
     *            The index of the updated item to start with.
     */
    private void onUpdateFinished(int count, int from) {
        // This must be cleared before the deferred selection below. Otherwise setSelection would
        // still see the list as dirty and defer the selection again.
        isDirty = false;
        sLogger.d("Update finished");
        if (mOnUpdateFinishedListener != null) {
            mOnUpdateFinishedListener.onUpdateFinished(this, from, count);
        }
        // The deferred selection is applied only if it still fits the new item count. Otherwise
        // it stays pending for a later update.
        if (selectionDelay && mDelayedSelection < getCount()) {
            mCurrentSelection = mDelayedSelection;
            setSelection(mCurrentSelection);
            selectionDelay = false;
            mDelayedSelection = -1;
        }
    }

    /**
     * Register the observer which observe the request data event, after
     * registered, when rhmi event dispatcher receive list request data event,
     * it will callback to this observer to let it do next process.
     */
    private void registerRequestDataObserver() {
        RhmiEventDispatcher rhmiEventDispatcher = (RhmiEventDispatcher) Services.getInstance(
                getAppName(), "RhmiEventDispatcher");

        // The observer is keyed by the widget id, so rows the car requests for this id are
        // answered from the adapter.
        rhmiEventDispatcher.addOnRequestDataListener(getRequestDataObserverId(),
                new RhmiEventDispatcher.OnRequestDataListener() {

                    @Override
                    public void onRequestData(CarWidget widget, int from, int numberOfRows) {
                        sLogger.d("id = %d need to be updated from line %d to line %d",
                                getRequestDataObserverId(), from, from + numberOfRows - 1);
                        updateContent(from, numberOfRows);
                    }
                });
    }

    /**
     * Returns the adapter associated with this {@link CarList}.
     *
     * @return The adapter.
     * @see #setAdapter(CarListAdapter)
     */
    public final CarListAdapter<?> getAdapter() {
        return mAdapter;
    }

    /**
     * Returns the stored column widths for the {@link CarList}.
     *
     * @return column widths, or null if none are stored.
     */
    public int[] getColumnWidth() {
        return mColumnWidths;
    }

    /**
     * Throws IllegalStateException when no adapter is set.
     */
    public int getCount() {
        Preconditions.checkState(mAdapter != null,
                "The CarList with id = %s has no CarListAdapter", getRequestDataObserverId() + "");
        return mAdapter.size();
    }

    /**
     * Returns the index of the last line of the {@link CarList}.
     *
     * @return the index of the last line.
     */
    public int getLastLineIndex() {
        return mLastLineIndex;
    }

    /**
     * Returns the number of rows that are shown in this {@link CarList}.
     *
     * @return the number of rows.
     */
    public int getMaxRowCount() {
        return mMaxRowCount;
    }

    /**
     * Returns the id for the request data observer of this {@link CarList}.
     *
     * @return the id.
     */
    public int getRequestDataObserverId() {
        return getId();
    }

    /**
     * Checks, whether the {@link CarList} has an id column.
     *
     * @return
     *         <p>
     *         <code>true</code> if the {@link CarList} has an id column.
     *         <code>false</code> if not.
     */
    public boolean hasIdColumn() {
        return mHasIdColumn;
    }

    /**
     * <p>
     * Sets the adapter for this {@link CarList}. The adapter provides the data
     * to the list.
     * </p>
     * <p>
     * The adapter can be set before or after the list is bound to a
     * {@link CarActivity}.
     * </p>
     *
     * @param adapter
     *            The adapter to use.
     */
    public final void setAdapter(CarListAdapter<?> adapter)
            throws NullPointerException {

        sLogger.d("setAdapter for CarList id = %d", getRequestDataObserverId());

        Preconditions.checkNotNull(adapter);

        // Need to notify Car that contents of list has changed
        boolean isInvalid = (mAdapter != null && mAdapter.size() > 0)
                || (adapter != null && adapter.size() > 0);

        // The car is invalidated only if the old or the new adapter holds items. Replacing an
        // empty adapter with another empty one sends nothing.
        sLogger.d("setAdapter: isInvalid=" + isInvalid);
        mAdapter = adapter;
        // This back-link lets the adapter's own notifyItemsChanged and updateItem reach this list.
        adapter.setCarList(this);

        // Reset the current selection when adapter is changed
        // no longer remember last selected position
        mCurrentSelection = -1;

        if (isInvalid) {
            notifyItemsChanged();
        }
    }

    /**
     * Sets the column widths for a {@link CarList}. It is necessary to use this
     * function if the {@link CarList} used columns.
     *
     * @param columnWidths
     *            The column widths.
     *
     */
    public void setColumnWidth(String columnWidths) {
        Preconditions.checkNotNull(columnWidths);

        RhmiAdapterWrapper adapter = (RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        // The string is sent to the car as given; its format is not checked here.
        adapter.setProperty(getRequestDataObserverId(), RhmiPropertyType.LIST_COLUMNWIDTH,
                columnWidths);

    }

    /**
     * Declare whether the {@link CarList} has an id column.
     *
     * @param hasIdColumn
     *            <p>
     *            If this parameter is <code>true</code> the
     *            {@link CarList} has an id column. If <code>false</code>, the
     *            {@link CarList} has no id column (default value).
     */
    public void setIdColumn(boolean hasIdColumn) {
        mHasIdColumn = hasIdColumn;

        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.setProperty(getRequestDataObserverId(), RhmiPropertyType.LIST_HASIDCOLUMN,
                mHasIdColumn);
    }

    /**
     * Defines the last index of a line that will get three dots when the text
     * is too long and will be cut off
     *
     * @param index
     *            The index of the line.
     */
    public void setLastLineIndex(int index) {
        mLastLineIndex = index;
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.setProperty(getRequestDataObserverId(),
                RhmiPropertyType.LIST_RICHTEXT_LAST_LINE_WITH_THREE_DOTS, mLastLineIndex);
    }

    /**
     * Sets the number of rows that are shown in this {@link CarList} instance.
     *
     * @param maxRowCount
     *            The number of rows that are shown.
     */
    public void setMaxRowCount(int maxRowCount) {
        mMaxRowCount = maxRowCount;
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.setProperty(getRequestDataObserverId(),
                RhmiPropertyType.LIST_RICHTEXT_MAX_ROWCOUNT, mMaxRowCount);
    }

    /**
     * <p>
     * Sets an OnBookmarkEventListener on a list.
     * </p>
     * <p>
     * The RhmiActionDispatcher dispatches the event of the click action to
     * this list, which passes it on to the listener.
     * </p>
     *
     * @param listener
     *            The new OnBookmarkEventListener.
     */
    public void setOnBookmarkEventListener(OnBookmarkEventListener listener)
            throws IllegalStateException {

        // remember the bookmark listener
        mBookmarkListener = listener;

        // add to action dispatcher
        RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services.getInstance(
                getAppName(), "RhmiActionDispatcher");
        // Bookmark and click events share the click action id, so both setters register the same
        // shared listener on it.
        actionDispatcher.addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * <p>
     * Sets an {@link OnItemClickListener} on a list.
     * </p>
     * <p>
     * The RhmiActionDispatcher dispatches the event of the click action to
     * this list, which passes it on to the listener.
     * </p>
     *
     * @param listener
     *            The new OnItemClickListener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) throws IllegalStateException {

        RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services.getInstance(
                getAppName(), "RhmiActionDispatcher");
        // The shared listener is registered even when a null listener is passed. A null listener
        // only stops dispatch to it.
        actionDispatcher.addActionListener(mOnClickActionId, mOnActionListener);
        mItemClickListener = listener;
    }

    /**
     * <p>
     * Sets an OnItemSelectedListener on a list.
     * </p>
     * <p>
     * The RhmiActionDispatcher dispatches the event of the select action to
     * this list, which passes it on to the listener.
     * </p>
     *
     * @param listener
     *            The new OnItemSelectedListener.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
            throws IllegalStateException {
        // add to action dispatcher
        RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services.getInstance(
                getAppName(), "RhmiActionDispatcher");
        actionDispatcher.addActionListener(mOnSelectedActionId, mOnActionListener);

        // remember the select listener
        mItemSelectListener = listener;
    }

    /**
     * <p>
     * Sets an {@link OnSpeechEventListener} on a list.
     * </p>
     * <p>
     * The RhmiActionDispatcher dispatches the event to this list, which
     * passes it on to the listener.
     * </p>
     *
     * @param listener
     *            The new {@link OnSpeechEventListener}.
     */
    public void setOnSpeechEventListener(OnSpeechEventListener listener)
            throws IllegalStateException {

        mSpeechListener = listener;

        RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(), "RhmiActionDispatcher");
        actionDispatcher.addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * Sets the {@link OnUpdateFinishedListener}.
     *
     * @param l
     *            The listener.
     */
    public void setOnUpdateFinishedListener(OnUpdateFinishedListener l) {
        mOnUpdateFinishedListener = l;
    }

    @Override
    public void setParent(CarActivity parent) {
        super.setParent(parent);
        // Car data requests can only be answered once the list is bound, so the request observer
        // is registered here rather than in the constructor.
        registerRequestDataObserver();
    }

    /**
     * Sets the selection to the given position. If the parameter provided is
     * not in the range (0 - (Count - 1)), the parameter is reset to O or
     * Count-1 appropriately. While the list is dirty, the selection is delayed
     * until the next update has finished.
     *
     * @param position
     *        The zero-based position of the selection.
     * @throws IllegalStateException
     *         If the carList has no {@link CarListAdapter}
     */
    public void setSelection(int position) throws IllegalStateException, CarUiException {
        Preconditions.checkState(mAdapter != null,
                "The CarList with id = %s has no CarListAdapter", getRequestDataObserverId() + "");
        // The position is clamped into [0, count-1]. With 5 items, -3 becomes 0 and 9 becomes 4.
        // With an empty adapter the result is -1.
        int selectPos = Math.min(Math.max(position, 0), getCount() - 1);

        // This is recorded before the dirty check so that a pending update can apply it when it
        // finishes.
        mDelayedSelection = selectPos;

        if (!isDirty) {
            mCurrentSelection = selectPos;
            mDelayedSelection = -1;
            selectionDelay = false;

            RhmiAdapterWrapper adapter = (RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper");
            adapter.triggerListSelectEvent(getRequestDataObserverId(), mCurrentSelection);
            sLogger.d("setSelection( %d )", mCurrentSelection);
        }
        else {
            sLogger.d("setSelection - list is dirty( %d )", mCurrentSelection);
            // onUpdateFinished applies the deferred selection. A later call before then replaces
            // the target.
            selectionDelay = true;
        }
    }

    @Override
    public String toDebugString() {
        super.toDebugString();

        String additionalInfo = " " + getClass().getSimpleName();
        additionalInfo += " id = " + getId() + "\n";
        additionalInfo += " text = " + getText();

        for (Object oneItem : mAdapter.getAll()) {
            additionalInfo += oneItem.toString();
        }

        return additionalInfo;
    }

    /**
     * Triggers an update of the list.
     *
     * @param from
     *            The index of the first item to update.
     * @param size
     *            The number of items to update.
     */
    public void updateContent(int from, int size) {
        // Without an adapter, car requests are ignored.
        if (mAdapter == null) {
            return;
        }
        // A start index past the end of a non-empty adapter is dropped without finishing an
        // update. The dirty flag and any deferred selection stay as they are.
        if (mAdapter.size() > 0 && from >= mAdapter.size()) {
            return;
        }
        sLogger.d("%s: updateContent(): fromIdx = %d, size = %d", getAppName(), from, size);
        sLogger.d("%s: updateContent(): mAdapter.size = %d", getAppName(),
                mAdapter.size());
        // the end of the requested range, taken before size is reduced
        int requestedEnd = from + size;
        // The count is clamped to the items available. With 5 items, from 3 and size 10,
        // requestedEnd is 13 and size becomes 2, so rows 3 and 4 are sent.
        if (requestedEnd > mAdapter.size()) {
            sLogger.d("updateContent(): from + size > mAdapter.size");
            // reduces size if the number of items in adapter is smaller
            if (mAdapter.size() > from) {
                size = mAdapter.size() - from;
            }
            else {
                size = 0;
            }
        }

        sLogger.d("updateContent(): from = %d, count = %d", from, size);

        // This tests the unclamped end, so any request with a positive size sends an update even
        // when its count was clamped to 0. An empty adapter therefore still sends an empty model
        // and clears the dirty flag.
        if (requestedEnd > from) {
            sLogger.d("Updates list items in range [%d, %d]...", from, from + size - 1);
            RhmiAdapterWrapper adapter = (RhmiAdapterWrapper) Services.getInstance(
                    getAppName(), "RhmiAdapterWrapper");

            boolean keepSelection = false;
            adapter.updateListModel(mModelId, mAdapter, from, size, keepSelection);
            // Finishing here clears the dirty flag and may apply a deferred selection, which sends
            // a select event to the car.
            onUpdateFinished(size, from);
        }
    }

    /**
     * Listens to the click and select events.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {
        @Override
        public void onAction(int actionId, Map<Byte, Object> args) {
            // Events without a list index are ignored.
            byte positionKey = RhmiParameterType.ACTION_PARAM_LISTINDEX.toByte();
            if (args == null || !args.containsKey(positionKey)) {
                return;
            }

            try {
                // The selection is taken from every event that carries an index, even when no
                // listener is set or the action id matches neither branch.
                mCurrentSelection = HmiHelper.convertPrimitiveToInteger(args.get(positionKey));
                // this event comes from the click action
                if (actionId == mOnClickActionId) {

                    byte invokedByKey = RhmiParameterType.ACTION_PARAM_INVOKEDBY.toByte();
                    // If no source is given, invokedBy stays 0 and matches whichever
                    // RhmiActionSource constant has ordinal 0.
                    byte invokedBy = 0;
                    if (args.containsKey(invokedByKey)) {
                        // A source value that is not a Byte throws ClassCastException, which is
                        // caught below. By then the selection has already been updated.
                        invokedBy = (Byte) args.get(invokedByKey);
                    }

                    if ((invokedBy == RhmiActionSource.COMPONENT_EVENT.ordinal())
                            && (mItemClickListener != null)) {
                        mItemClickListener.onItemClick(CarList.this, mCurrentSelection);
                    }
                    // this event comes from a bookmark event
                    else if ((invokedBy == RhmiActionSource.BOOKMARK_EVENT.ordinal())
                            && (mBookmarkListener != null)) {

                        mBookmarkListener.onBookmarkEvent(CarList.this, mCurrentSelection);
                    }
                    // this event comes from a speech event
                    else if ((invokedBy == RhmiActionSource.SPEECH_EVENT.ordinal())
                            && (mSpeechListener != null)) {

                        mSpeechListener.onSpeechEvent(CarList.this, mCurrentSelection);
                    }
                }
                // this event comes from the select action
                else if (actionId == mOnSelectedActionId) {

                    if (mItemSelectListener != null) {
                        mItemSelectListener.onItemSelected(CarList.this, mCurrentSelection);
                    }
                }
            }
            catch (final ClassCastException cce) {
                // An event with wrongly typed arguments is logged and dropped.
                sLogger.e(cce, "An exception occurred; args: " + args.toString());
            }
        }
    };
}
