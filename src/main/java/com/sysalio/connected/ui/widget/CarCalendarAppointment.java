package com.sysalio.connected.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class used to encapsulate an appointment to add into a specific day.
 * 
 * <p>
 * Use the constructors of this class to instantiate it.
 * Then use the methods of this class to get the fields of this appointment.
 */
public class CarCalendarAppointment implements Parcelable, Comparable<CarCalendarAppointment> {

    /**
     * Times are held by reference, so changing the passed Calendar later changes this appointment,
     * its overlap result and its sort position.
     */
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final int mIconId;
    private final String mTitle;
    private final String mId;

    public static final Parcelable.Creator<CarCalendarAppointment> CREATOR =
            new Parcelable.Creator<CarCalendarAppointment>() {

        @Override
        public CarCalendarAppointment createFromParcel(Parcel source) {
            return new CarCalendarAppointment(source);
        }

        @Override
        public CarCalendarAppointment[] newArray(int size) {
            return new CarCalendarAppointment[size];
        }

    };

    /**
     * Creates an appointment with the given start and end time.
     * 
     * @param id
     *            the identifier of this appointment
     * @param startTime
     *            the start time of this appointment
     * @param endTime
     *            the end time of this appointment
     * @param iconId
     *            the identifier of the icon to display on the calendar day
     * @param title
     *            the title of the appointment
     */
    public CarCalendarAppointment(String id, Calendar startTime, Calendar endTime, int iconId, String title) {
        mId = id;
        mStartTime = startTime;
        mEndTime = endTime;
        mIconId = iconId;
        mTitle = title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(CarCalendarAppointment other) {

        // order by start time
        int diff = this.getStartTime().get(Calendar.HOUR_OF_DAY) - other.getStartTime().get(Calendar.HOUR_OF_DAY);
        // Only hour and minute are compared, never the date. Appointments on different days at the
        // same time of day therefore tie on time.
        if (diff != 0) {
            return diff;
        }

        diff = this.getStartTime().get(Calendar.MINUTE) - other.getStartTime().get(Calendar.MINUTE);
        if (diff != 0) {
            return diff;
        }

        // order by end time, later end first
        diff = other.getEndTime().get(Calendar.HOUR_OF_DAY) - this.getEndTime().get(Calendar.HOUR_OF_DAY);
        // On equal starts the later end sorts first: 9:30–11:00 comes before 9:30–10:00.
        if (diff != 0) {
            return diff;
        }

        diff = other.getEndTime().get(Calendar.MINUTE) - this.getEndTime().get(Calendar.MINUTE);
        if (diff != 0) {
            return diff;
        }

        // order by title
        return this.getTitle().compareTo(other.getTitle());
    }

    /**
     * Creates an appointment lasting the whole given day.
     * 
     * @param id
     *            the identifier of this appointment
     * @param date
     *            the day when this appointment take place
     * @param iconId
     *            the identifier of the icon to display on the calendar day
     * @param title
     *            the title of the appointment
     */
    public CarCalendarAppointment(String id, Calendar date, int iconId, String title) {
        mId = id;
        // The whole-day span is 00:00 to 23:59 of the given date, with seconds and milliseconds
        // zero, in the default time zone.
        mStartTime = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                0, 0);
        mEndTime = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                23, 59);
        mIconId = iconId;
        mTitle = title;
    }

    /**
     * Constructor invoked by {@link #CREATOR CREATOR}.
     * 
     * @param source
     *            the {@link Parcel} instance storing initialization info
     */
    public CarCalendarAppointment(Parcel source) {
        // The read order must match writeToParcel: id, start millis, end millis, icon id, title.
        mId = source.readString();

        // A null time was written as 0, so it comes back as the epoch instead of null. The rebuilt
        // Calendar uses the default time zone.
        mStartTime = new GregorianCalendar();
        mStartTime.setTimeInMillis(source.readLong());

        mEndTime = new GregorianCalendar();
        mEndTime.setTimeInMillis(source.readLong());

        mIconId = source.readInt();
        mTitle = source.readString();
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the end time associated to this {@link CarCalendarAppointment}.
     * 
     * @return the end time associated to this {@link CarCalendarAppointment}
     */
    public Calendar getEndTime() {
        return mEndTime;
    }

    /**
     * Gets the identifier to display as an icon.
     * 
     * @return the identifier to display as an icon
     */
    public int getIconId() {
        return mIconId;
    }

    /**
     * Gets the identifier which can be used to uniquely identify this
     * appointment.
     * 
     * @return the identifier which can be used to uniquely identify this
     *         appointment
     */
    public String getId() {
        return mId;
    }

    /**
     * Gets the start time associated to this {@link CarCalendarAppointment}.
     * 
     * @return the start time associated to this {@link CarCalendarAppointment}
     */
    public Calendar getStartTime() {
        return mStartTime;
    }

    /**
     * Gets the title (text) of this appointment.
     * 
     * @return the title (text) of this appointment
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Check if this object has times overlap with the given one.
     * 
     * @param obj
     *            the object to check for overlapping
     * @return true if this object overlaps with the given one
     */
    public boolean overlap(CarCalendarAppointment obj) {

        // This is start plus end, which is twice the midpoint. Two spans overlap when their
        // midpoints are closer than the sum of their half-durations.
        long startTime = this.getStartTime().getTimeInMillis() + this.getEndTime().getTimeInMillis();
        long startTimeY = obj.getStartTime().getTimeInMillis() + obj.getEndTime().getTimeInMillis();

        long duration = this.getEndTime().getTimeInMillis() - this.getStartTime().getTimeInMillis();
        long durationY = obj.getEndTime().getTimeInMillis() - obj.getStartTime().getTimeInMillis();

        // The comparison is strict, so back-to-back appointments do not overlap. 9:00–10:00 and
        // 10:00–11:00 have midpoints 60 minutes apart against 30 + 30 = 60, giving false.
        // 9:00–10:00 and 9:30–11:00 are 45 minutes apart against 30 + 45 = 75, giving true.
        if (Math.abs(startTime / 2 - startTimeY / 2) < (duration / 2 + durationY / 2)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        DateFormat format = DateFormat.getTimeInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("CarCalendarAppointment");
        builder.append(" [ mId=").append(mId);
        builder.append("n/a");
        builder.append("mStartTime=")
                .append(mStartTime == null ? "n/a" : format.format(mStartTime.getTime()));

        builder.append(", mEndTime=").append(mEndTime == null ? "n/a" : format.format(mEndTime.getTime()));
        builder.append(", mIconId=").append(mIconId);
        builder.append(", mTitle=").append(mTitle);
        builder.append("]");

        return builder.toString();
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        // Null times are written as 0 so the field count and order stay fixed for the Parcel
        // constructor.
        dest.writeLong(mStartTime == null ? 0 : mStartTime.getTimeInMillis());
        dest.writeLong(mEndTime == null ? 0 : mEndTime.getTimeInMillis());
        dest.writeInt(mIconId);
        dest.writeString(mTitle);
    }
}
