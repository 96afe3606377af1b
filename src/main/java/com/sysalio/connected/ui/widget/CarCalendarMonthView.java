package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.util.RhmiHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Class represents a calendar month view.
 */
public class CarCalendarMonthView extends CarView {
    /**
     * Interface definition for a callback to be invoked when a user clicks a day in the month view.
     */
    public interface OnClickListener {

        /**
         * Called when a day is clicked.
         * 
         * @param date
         *            A Calendar containing the year, month and day of the day clicked.
         */
        void onClick(Calendar date);
    }

    /**
     * Interface definition for a callback to be invoked when the displayed month changes.
     */
    public interface OnMonthChangedListener {

        /**
         * Called when the displayed month changes.
         * 
         * @param date
         *            A Calendar containing the year, month and day.
         */
        void onMonthChanged(Calendar date);
    }

    /**
     * Backs the highlight list model. It has one column of object cells, and each row holds one
     * day already converted to its integer form.
     */
    public final class IntegerCarListAdapter extends CarListAdapter<Integer> {

        /**
         * Private, so only the enclosing view creates the adapter that it sends to the highlight
         * list model.
         */
        private IntegerCarListAdapter() {
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public CarListItemCell.ItemCellType[] getItemCellTypes() {
            return new CarListItemCell.ItemCellType[] {
                CarListItemCell.ItemCellType.CELLTYPE_OBJECT
            };
        }

        @Override
        public Object[] itemToArray(int position) {
            return new Object[] {
                getItem(position)
            };
        }
    }

    /**
     * Both listener setters register this one handler. The action id of the event decides which
     * callback receives the converted date.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int id, Map<Byte, Object> events) {
            // Only the click action id reaches the click listener. Any other id is reported as a
            // month change.
            if (id == mOnClickActionId && mClickListener != null) {
                mClickListener.onClick(convertIntoDate(events));
            } else if (mMonthChangedListener != null) {
                mMonthChangedListener.onMonthChanged(convertIntoDate(events));
            }
        }

        // Reads the Integer stored under the PARAM_VALUE key and turns it back into a Calendar,
        // using the converter family that also encodes outgoing dates.
        private Calendar convertIntoDate(final Map<Byte, Object> events) {
            return RhmiHelper.RhmiCalendarConverter.convertIntToDate((Integer)events
                .get(RhmiParameterType.PARAM_VALUE.toByte()));
        }
    };

    /**
     * Builder for a CarCalendarMonthView.
     * 
     */
    public static class Builder extends CarView.Builder {
        /**
         * Ids left unset on the builder stay 0 and are copied to the view as 0.
         */
        private int mOnClickActionId;
        private int mOnMonthChangedActionId;
        int mDateModelId;
        int mHighlightListModelId;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarCalendarMonthView build() {
            return new CarCalendarMonthView(this);
        }

        /**
         * Callback when a day is clicked
         * 
         * @param actionId
         *            unique id of an action
         * @return builder itself
         */
        public Builder action(int actionId) {
            mOnClickActionId = actionId;
            return this;
        }

        /**
         * Callback when the month is changed
         * 
         * @param actionId
         *            unique id of an action
         * @return builder itself
         */
        public Builder changeAction(int actionId) {
            mOnMonthChangedActionId = actionId;
            return this;
        }

        /**
         * Sets the model id of the base date.
         * 
         * @param modelId
         *            unique id of the base date model
         * @return builder itself
         */
        public Builder dateModel(int modelId) {
            mDateModelId = modelId;
            return this;
        }

        /**
         * Sets the model id of the highlight list.
         * 
         * @param modelId
         *            unique id of the highlight list model
         * @return builder itself
         */
        public Builder highlightListModel(int modelId) {
            mHighlightListModelId = modelId;
            return this;
        }

    }

    private final IntegerCarListAdapter mAdapter;
    private final int mOnClickActionId;
    private final int mOnMonthChangedActionId;
    private OnMonthChangedListener mMonthChangedListener;
    private OnClickListener mClickListener;
    private Calendar mDate;

    int mDateModelId;
    int mHighlightListModelId;

    /**
     * The action ids become final here, and the listener setters register under them later. They
     * must therefore be set on the builder before build().
     */
    public CarCalendarMonthView(Builder builder) {
        super(builder);
        this.mDateModelId = builder.mDateModelId;
        this.mHighlightListModelId = builder.mHighlightListModelId;
        this.mOnClickActionId = builder.mOnClickActionId;
        this.mOnMonthChangedActionId = builder.mOnMonthChangedActionId;
        this.mAdapter = new IntegerCarListAdapter();
    }

    /**
     * Sets the Calendar date displayed by this calendar view
     * 
     * @param date
     *            The Calendar containing the date to display
     */
    public void setDate(Calendar date) {
        // Keeps the date locally and pushes its converted integer form to the date model.
        this.mDate = date;
        ((RhmiAdapterWrapper)Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
            .updateIntModel(this.mDateModelId,
                RhmiHelper.RhmiCalendarConverter.convertDateToInt(this.mDate));
    }

    /**
     * Sets the Calendar days than can be highlighted in the view by the
     * CarCalendarMonthView.
     * 
     * @param days
     *            The Calendars containing the days. Note that time is ignored.
     */
    public void setHighlightedDays(List<Calendar> days) {
        // Clearing first makes each call replace the previous highlights rather than add to them.
        // An empty list leaves the list model empty.
        this.mAdapter.clear();
        // The whole adapter, from index 0 to its size, is then sent to the highlight list model.
        this.mAdapter.addItems(RhmiHelper.RhmiCalendarConverter.convertDayListToIntList(days));
        ((RhmiAdapterWrapper)Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
            .updateListModel(this.mHighlightListModelId, this.mAdapter, 0, this.mAdapter.size(),
                false);
    }

    /**
     * Register a callback to be invoked when a user clicks on a day in the month view. If the
     * setOnClickListener() is not called, the date cannot respond to the user events.
     * 
     * @param listener
     *            The callback that will run
     */
    public void setOnClickListener(final OnClickListener listener) throws IllegalStateException {
        // Assigning the listener is not enough on its own: click events reach onAction only after
        // this handler is registered under the click action id.
        mClickListener = listener;
        ((RhmiActionDispatcher)Services.getInstance(getAppName(), "RhmiActionDispatcher"))
            .addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * Register a callback to be invoked when the displayed month changes.
     * 
     * @param listener
     *            The callback that will run
     */
    public void setOnMonthChangedListener(final OnMonthChangedListener listener)
        throws IllegalStateException {
        // Month-change events reach onAction only once this handler is registered under the
        // month-changed action id.
        this.mMonthChangedListener = listener;
        ((RhmiActionDispatcher)Services.getInstance(getAppName(), "RhmiActionDispatcher"))
            .addActionListener(mOnMonthChangedActionId, mOnActionListener);
    }
}
