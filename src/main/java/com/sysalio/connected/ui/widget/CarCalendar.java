package com.sysalio.connected.ui.widget;

/**
 * UI component that displays a calendar.
 * 
 * <p>
 * Use an instance of {@link Builder} to instantiate a {@link CarCalendar}. A click listener
 * for the day can be set using {@link OnDayClickListener#onClick(CarCalendarDay)}. Objects
 * of {@link CarCalendarDay} can contain {@link CarCalendarAppointment}s. For an appointment
 * a click listener can be set on the calendar using
 * {@link OnAppointmentClickListener#onClick(CarCalendarAppointment)}.
 * 
 * The effects of clicking the calendar day and the appointment can be managed by providing
 * the corresponding {@link OnDayClickListener} and {@link OnAppointmentClickListener} objects.
 */
public class CarCalendar extends CarView {

    private OnDayClickListener mDayClickListener;
    private OnAppointmentClickListener mAppointmentClickListener;

    /**
     * Forwarding wrapper handed to every day. It reads mDayClickListener at click time, so the
     * calendar's listener can be replaced later, even though each day keeps the first listener it
     * is given.
     */
    private final CarCalendarDay.OnClickListener mCDClickListener = new CarCalendarDay.OnClickListener() {

        /** {@inheritDoc} */
        @Override
        public void onClick(CarCalendarDay calendarDay) {
            if (mDayClickListener != null) {
                mDayClickListener.onClick(calendarDay);
            }
        }
    };

    /**
     * Same forwarding scheme for appointment clicks; a null calendar listener simply drops the
     * event.
     */
    private final CarCalendarDay.OnAppointmentClickListener mCDAppointmentClickListener =
            new CarCalendarDay.OnAppointmentClickListener() {

                /** {@inheritDoc} */
                @Override
                public void onClick(CarCalendarAppointment appointment) {
                    if (mAppointmentClickListener != null) {
                        mAppointmentClickListener.onClick(appointment);
                    }
                }
            };

    /**
     * Only the CarCalendarDay children present at this moment get the wrapper. Days added
     * afterwards receive nothing unless a setter is called again.
     */
    private void addAppointmentsClickListener() {
        for (CarWidget widget : getChildren().values()) {
            if (widget instanceof CarCalendarDay) {
                CarCalendarDay calendarDay = (CarCalendarDay) widget;
                calendarDay.setOnAppointmentClickListener(mCDAppointmentClickListener);
            }
        }
    }

    private void addDaysClickListener() {
        for (CarWidget widget : getChildren().values()) {
            if (widget instanceof CarCalendarDay) {
                CarCalendarDay calendarDay = (CarCalendarDay) widget;
                calendarDay.setOnClickListener(mCDClickListener);
            }
        }
    }

    /**
     * Set a click listener for the appointments on the calendar
     * 
     * @param appointmentClickListener
     *            the click listener to set
     * @throws IllegalStateException
     */
    public void setOnAppointmenClickListener(final OnAppointmentClickListener appointmentClickListener)
            throws IllegalStateException {
        // A second call swaps the callback through the wrapper. The days are visited again, and
        // each day ignores the repeated set.
        mAppointmentClickListener = appointmentClickListener;
        addAppointmentsClickListener();
    }

    /**
     * Set a click listener for the calendar days
     * 
     * @param dayClickListener
     *            the click listener to set
     * @throws IllegalStateException
     */
    public void setOnDayClickListener(final OnDayClickListener dayClickListener)
            throws IllegalStateException {
        mDayClickListener = dayClickListener;
        addDaysClickListener();
    }

    /**
     * Use Builder class to instantiate the {@link CarCalendar}.
     * 
     * @param builder
     *            the {@link Builder} instance storing the parameter of the
     *            {@link CarCalendar} to instantiate
     */
    private CarCalendar(Builder builder) {
        // Private: instances come only from Builder.build().
        super(builder);
    }

    /**
     * Definition of a callback to be invoked when an appointment is selected.
     */
    public static interface OnAppointmentClickListener {

        /**
         * Called when an appointment is clicked.
         * 
         * @param appointment
         *            the clicked appointment
         */
        void onClick(CarCalendarAppointment appointment);
    }

    /**
     * Definition of a callback to be invoked when a day is selected.
     */
    public static interface OnDayClickListener {

        /**
         * Called when a day is clicked.
         * 
         * @param carCalendarDay
         *            the clicked day
         */
        void onClick(CarCalendarDay carCalendarDay);
    }

    /**
     * {@link CarCalendar} builder that helps composing and instantiating objects of
     * {@link CarCalendar}.
     */
    public static class Builder extends CarView.Builder {

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarCalendar build() {
            return new CarCalendar(this);
        }
    }
}
