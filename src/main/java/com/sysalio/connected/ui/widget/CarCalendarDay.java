package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.util.RhmiHelper;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Class which represents a day of the calendar and manages some actions that can
 * be performed on it.
 * 
 * <p>
 * It's possible to set a click listener for the day using
 * {@link #setOnClickListener(OnClickListener)} that will be triggered when the
 * user clicks on the day. It's also possible to set a click listener for the
 * appointments marked in the calendar using
 * {@link #setOnAppointmentClickListener(OnAppointmentClickListener)}.<br>
 * The maximum number of appointments that are overlapping is 6. The appointment
 * that overlap more than 6 will be discarded and not added to the day.
 * 
 * The effects of clicking on the day and on the appointment are managed by
 * {@link OnClickListener} and {@link OnAppointmentClickListener} which must be
 * handled by the caller.
 */
public class CarCalendarDay extends CarWidget {

    /**
     * The count includes the new appointment itself, so a new appointment may overlap at most 5
     * existing ones.
     */
    private static final int MAX_OVERLAPPING_APPOINTMENTS = 6;

    private final int mOnClickActionId;
    int mDateModelId;
    int mAppointmentListModelId;

    private Calendar mDate;

    private final AppointmentCarListAdapter mAdapter;

    private OnAppointmentClickListener mAppointmentClickListener;

    private OnClickListener mClickListener;

    private final OnActionListener mOnActionListener =
            new OnActionListener() {

                // The HMI reports a 1-based row position in PARAM_VALUE. Positions 1 to size map
                // to the adapter item at position - 1. Position 1 with an empty list throws, which
                // onAction catches and logs. Any other out-of-range value, such as 0, returns
                // null.
                private CarCalendarAppointment getClickedIndex(Map<Byte, Object> properties)
                        throws IndexOutOfBoundsException {
                    CarCalendarAppointment obj = null;

                    byte index = (Byte) properties.get(RhmiParameterType.PARAM_VALUE.toByte());
                    if (index > 0 && index <= mAdapter.size()) {
                        obj = mAdapter.getItem(index - 1);
                    } else if (index == 1) {
                        throw new IndexOutOfBoundsException();
                    }

                    return obj;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onAction(int id, Map<Byte, Object> properties) {
                    if (id == mOnClickActionId) {
                        try {
                            CarCalendarAppointment appointment = getClickedIndex(properties);
                            // A null appointment is handled as a click on the day itself rather
                            // than on a row.
                            if ((appointment == null) && (mClickListener != null)) {
                                mClickListener.onClick(CarCalendarDay.this);
                            } else if ((appointment != null) && (mAppointmentClickListener != null)) {
                                mAppointmentClickListener.onClick(appointment);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            sLogger.d("No appointments today");
                        }
                    }
                }
            };

    /**
     * Use Builder class to instantiate the {@link CarCalendarDay}.
     * 
     * @param builder
     *            the {@link Builder} instance storing the properties of this
     *            {@link CarCalendarDay} instance
     */
    public CarCalendarDay(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());
        mDateModelId = builder.mDateModelId;
        mAppointmentListModelId = builder.mAppointmentListModelId;
        mOnClickActionId = builder.mOnClickActionId;
        mAdapter = new AppointmentCarListAdapter();
    }

    private boolean checkOverlapping(CarCalendarAppointment newAppo) {
        // Starts at 1 to count the new appointment. Each existing entry is compared pairwise with
        // the new one only; the existing entries need not overlap each other. With 5 overlapping
        // entries the count reaches 6 and the add is accepted; a sixth makes 7 and the add is
        // rejected.
        int overlap = 1;

        for (CarCalendarAppointment appo : mAdapter.getAll()) {
            if (newAppo.overlap(appo)) {
                overlap++;
                if (overlap > MAX_OVERLAPPING_APPOINTMENTS) {
                    return false;
                }
            }
        }
        return true;
    }

    private void updateAppointmentsList() {
        // Sorting before every push keeps the adapter order equal to the row order shown, which
        // the 1-based click position relies on.
        if (mAdapter.size() > 1) {
            mAdapter.sort();
        }

        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");

        // Sends the whole list from position 0. After clear(), the count sent is 0.
        hmiApi.updateListModel(mAppointmentListModelId, mAdapter, 0, mAdapter.size(), false);
    }

    /**
     * Adds a {@link CarCalendarAppointment} to this {@link CarCalendarDay}.
     * 
     * @param appointment
     *            the appointment to be added
     */
    public void addAppointment(CarCalendarAppointment appointment) {
        // A rejected appointment is only logged; the caller gets no exception or return value.
        if (checkOverlapping(appointment)) {
            mAdapter.addItem(appointment);
            updateAppointmentsList();
        } else {
            sLogger.w("The appointment " + appointment.toString()
                    + " overlaps %d other appointments", MAX_OVERLAPPING_APPOINTMENTS);
        }
    }

    /**
     * Adds the given {@link CarCalendarAppointment} objects to this
     * {@link CarCalendarDay}.
     * 
     * @param appointmentList
     *            the list of appointments to be added
     */
    public void addAppointments(List<CarCalendarAppointment> appointmentList) {
        for (CarCalendarAppointment appo : appointmentList) {
            // Appointments accepted earlier in the same list count toward the overlap check of
            // later ones.
            if (checkOverlapping(appo)) {
                mAdapter.addItem(appo);
            } else {
                sLogger.w("The appointment " + appo.toString()
                        + " overlaps %d other appointments", MAX_OVERLAPPING_APPOINTMENTS);
            }
        }
        // One push for the whole batch, sent even when the list was empty or every item was
        // rejected.
        updateAppointmentsList();
    }

    /**
     * Clears all the appointments of this day.
     */
    public void clear() {
        mAdapter.clear();
        updateAppointmentsList();
    }

    /**
     * Gets the list of this day's appointments.
     * 
     * @return the list of this day's appointments
     */
    public List<CarCalendarAppointment> getAppointments() {
        return mAdapter.getAll();
    }

    /**
     * Gets the calendar instance associated to this {@link CarCalendarDay}
     * 
     * @return the calendar instance associated to this {@link CarCalendarDay}
     */
    public Calendar getDate() {
        return mDate;
    }

    /**
     * Removes an appointment from this day.
     * 
     * @param appointment
     *            the appointment to remove
     */
    public void removeAppointment(CarCalendarAppointment appointment) {
        // CarCalendarAppointment does not override equals, so only the same instance is found. An
        // equal-looking copy, such as one rebuilt from a Parcel, is not removed.
        int index = mAdapter.getAll().indexOf(appointment);
        if (index != -1) {
            mAdapter.removeItem(index);
            updateAppointmentsList();
        }

    }

    /**
     * Sets the date to be associated to this {@link CarCalendarDay}.
     * 
     * @param date
     *            the calendar instance to be associated to this day
     */
    public void setDate(Calendar date) {
        // The Calendar is kept by reference, but the model receives a converted int only at this
        // moment, so later changes to the Calendar are not sent.
        mDate = date;
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        hmiApi.updateIntModel(mDateModelId,
                RhmiHelper.RhmiCalendarConverter.convertDateToInt(mDate));
    }

    /**
     * Assigns a click listener on this day's appointments; ignored if one was
     * already assigned.
     * 
     * @param appointmentClickListener
     *            the click listener to be assigned to this day appointments
     * @throws IllegalStateException
     */
    public void setOnAppointmentClickListener(final OnAppointmentClickListener appointmentClickListener)
            throws IllegalStateException {
        // The first non-null listener wins; later calls, including attempts to replace it, are
        // ignored.
        if (mAppointmentClickListener != null) {
            return;
        }
        mAppointmentClickListener = appointmentClickListener;
        // The click and appointment listeners share one registration on mOnClickActionId. The
        // dispatcher is called here only when the click listener is still null.
        if (mClickListener == null) {
            RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                    "RhmiActionDispatcher");
            dispatcher.addActionListener(mOnClickActionId, mOnActionListener);
        }
    }

    /**
     * Assigns a click listener on this day; ignored if one was already
     * assigned.
     * 
     * @param onClickListener
     *            the click listener to be assigned to this day
     * @throws IllegalStateException
     */
    public void setOnClickListener(final OnClickListener onClickListener)
            throws IllegalStateException {
        if (mClickListener != null) {
            return;
        }
        mClickListener = onClickListener;
        // Mirrors the appointment setter, so setting both listeners normally registers only once.
        if (mAppointmentClickListener == null) {
            RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                    "RhmiActionDispatcher");
            dispatcher.addActionListener(mOnClickActionId, mOnActionListener);
        }
    }

    /**
     * Builder for {@link CarCalendarDay} objects.
     */
    public static class Builder extends AbstractBuilder<Builder> {

        private int mOnClickActionId;
        private int mDateModelId;
        private int mAppointmentListModelId;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarCalendarDay build() {
            return new CarCalendarDay(this);
        }

        /**
         * Specifies the action identifier which is gonna be executed once the
         * user clicks the widget.
         * 
         * @param id
         *            action identifier associated with this widget
         * @return this {@link Builder} instance
         */
        public Builder action(int id) {
            mOnClickActionId = id;
            return this;
        }

        /**
         * Specifies the model identifier of the appointment list associated
         * with this widget.
         * 
         * @param id
         *            model identifier associated with this widget
         * @return this {@link Builder} instance
         */
        public Builder appointmentListModel(int id) {
            mAppointmentListModelId = id;
            return this;
        }

        /**
         * Specifies the model identifier of the date associated with this
         * widget.
         * 
         * @param id
         *            model identifier associated with this widget
         * @return this {@link Builder} instance
         */
        public Builder dateModel(int id) {
            mDateModelId = id;
            return this;
        }

    }

    /**
     * Interface used to receive events related to a click on a calendar day appointment.
     */
    public interface OnAppointmentClickListener {

        /**
         * Called when an appointment of this day is clicked
         * 
         * @param appointment
         *            the clicked appointment
         */
        void onClick(CarCalendarAppointment appointment);
    }

    /**
     * Interface used to receive events related to a click on a calendar day.
     */
    public interface OnClickListener {

        /**
         * Called when this day is clicked
         * 
         * @param carCalendarDay
         *            the clicked day
         */
        void onClick(CarCalendarDay carCalendarDay);
    }

    /**
     * Manages the adds, removals and modifications of the {@code CarCalendarAppointment}
     * adapter that handles the appointments inside this day.
     */
    public final class AppointmentCarListAdapter extends CarListAdapter<CarCalendarAppointment> {

        /**
         * Private: only the owning day creates its adapter.
         */
        private AppointmentCarListAdapter() {
        }

        @Override
        public CarListItemCell.ItemCellType[] getItemCellTypes() {
            // The cell types, itemToArray and getColumnCount must agree on count and order: start
            // time, end time, icon id, title.
            CarListItemCell.ItemCellType[] strings = new CarListItemCell.ItemCellType[4];
            strings[0] = CarListItemCell.ItemCellType.CELLTYPE_OBJECT;
            strings[1] = CarListItemCell.ItemCellType.CELLTYPE_OBJECT;
            strings[2] = CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID;
            strings[3] = CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING;
            return strings;
        }

        @Override
        public Object[] itemToArray(int index) {
            Object[] appointment = new Object[4];
            appointment[0] = RhmiHelper.RhmiCalendarConverter.convertTimeToInt(getItem(index).getStartTime());
            appointment[1] = RhmiHelper.RhmiCalendarConverter.convertTimeToInt(getItem(index).getEndTime());
            appointment[2] = getItem(index).getIconId();
            appointment[3] = getItem(index).getTitle();
            return appointment;
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        /**
         * Sorts the appointments list of this {@link CarCalendarDay}.
         */
        public void sort() {
            Collections.sort(getAll());
        }
    }
}
