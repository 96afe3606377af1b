package com.sysalio.connected.util.localization;

import android.content.Context;

import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.car.data.VehicleUnits;
import com.sysalio.connected.car.data.VehicleUnits.DateUnit;
import com.sysalio.connected.car.data.VehicleUnits.TimeUnit;
import com.sysalio.connected.util.R;
import com.sysalio.connected.util.conversion.DateFormatHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helper class to create date and time in the head unit accepted format.
 *
 */
public class DateTimeHelper {

    /**
     * Several constants hold the same pattern text. Each one is still picked by its own date unit
     * below.
     */
    private static final String TTS_CHINA_DATE_FORMAT = "yyyy.MM.dd";

    private static final String TTS_DASHED_DD_MM_YYYY_DATE_FORMAT = "dd-MM-yyyy";

    private static final String TTS_DASHED_YYYY_MM_DD_DATE_FORMAT = "yyyy-MM-dd";

    private static final String TTS_DAY_MONTH_YEAR_DATE_FORMAT = "d MMMM yyyy";

    private static final String TTS_DEFAULT_DATE_FORMAT = "dd.MM.yyyy";

    private static final String TTS_DOTTED_DD_MM_YYYY_ECE_DATE_FORMAT = "dd.MM.yyyy";

    private static final String TTS_DOTTED_YYYY_MM_DD_ARABIC_DATE_FORMAT = "yyyy.MM.dd";

    private static final String TTS_JA_KO_DATE_FORMAT = "yyyy/MM/dd";

    private static final String TTS_SLASHED_DD_MM_YYYY_DATE_FORMAT = "dd/MM/yyyy";

    private static final String TTS_SLASHED_MM_DD_YYYY_US_DATE_FORMAT = "MM/dd/yyyy";

    private static final String TTS_SLASHED_YYYY_MM_DD_ASIA_DATE_FORMAT = "yyyy/MM/dd";

    private static final String TTS_TIME_DEFAULT_REPRESENTATION_STRING = "--:--";

    private static final String TTS_TWELVE_HOUR_TIME_FORMAT = "h:mm a";

    private static final String TTS_TWENTY_FOUR_HOUR_TIME_FORMAT = "HH:mm";

    /**
     * This one formatter serves every static method here. Only setDateFormatterForTest replaces
     * it.
     */
    private static DateFormatHelper mDateFormatter;

    static {
        // Every getter builds a new SimpleDateFormat on each call, so no formatter instance is
        // shared between callers or threads.
        mDateFormatter = new DateFormatHelper() {

            /**
             * Translates date unit to the format string. In case of missing
             * date unit, return default format string.
             *
             * @param vehicleUnits
             */
            private String getDateFormatString(final VehicleUnits vehicleUnits) {
                // A missing date unit falls back to VehicleUnits.DEFAULT. Any unit not listed
                // below falls back to "dd.MM.yyyy", so this never returns null.
                DateUnit dateUnit = vehicleUnits.dateUnit;
                if (dateUnit == null) {
                    dateUnit = VehicleUnits.DEFAULT.dateUnit;
                }
                if (dateUnit.equals(DateUnit.FORMAT_DASHED_DD_MM_YYYY)) {
                    return TTS_DASHED_DD_MM_YYYY_DATE_FORMAT;
                } else if (dateUnit.equals(DateUnit.FORMAT_DASHED_YYYY_MM_DD)) {
                    return TTS_DASHED_YYYY_MM_DD_DATE_FORMAT;
                } else if (dateUnit.equals(DateUnit.FORMAT_DOTTED_DD_MM_YYYY_ECE)) {
                    return TTS_DOTTED_DD_MM_YYYY_ECE_DATE_FORMAT;
                } else if (dateUnit.equals(DateUnit.FORMAT_DOTTED_YYYY_MM_DD_ARABIC)) {
                    return TTS_DOTTED_YYYY_MM_DD_ARABIC_DATE_FORMAT;
                } else if (dateUnit.equals(DateUnit.FORMAT_SLASHED_DD_MM_YYYY)) {
                    return TTS_SLASHED_DD_MM_YYYY_DATE_FORMAT;
                } else if (dateUnit.equals(DateUnit.FORMAT_SLASHED_MM_DD_YYYY_US)) {
                    return TTS_SLASHED_MM_DD_YYYY_US_DATE_FORMAT;
                } else if (dateUnit.equals(DateUnit.FORMAT_SLASHED_YYYY_MM_DD_ASIA)) {
                    return TTS_SLASHED_YYYY_MM_DD_ASIA_DATE_FORMAT;
                }
                return TTS_DEFAULT_DATE_FORMAT;
            }

            @Override
            public DateFormat getDateFormat(final VehicleUnits vehicleUnits) {
                return new SimpleDateFormat(getDateFormatString(vehicleUnits));
            }

            @Override
            public DateFormat getDateShortYearFormat(final VehicleUnits vehicleUnits) {
                // Every pattern above contains "yyyy", so this always gives a two-digit year. For
                // example, "MM/dd/yyyy" becomes "MM/dd/yy".
                return new SimpleDateFormat(getDateFormatString(vehicleUnits).replace(
                        "yyyy", "yy"));
            }

            @Override
            public DateFormat getDateTTSFormat(final VehicleLanguage vehicleLanguage) {
                // The language's string form is used as the locale's language code. It decides how
                // the month name is spelled out by "MMMM".
                final Locale dateFormatLocale = new Locale(vehicleLanguage.toString());
                SimpleDateFormat format;

                if (vehicleLanguage.equals(VehicleLanguage.KO)
                        || vehicleLanguage.equals(VehicleLanguage.JA)) {
                    format = new SimpleDateFormat(TTS_JA_KO_DATE_FORMAT, dateFormatLocale);
                } else if (vehicleLanguage.equals(VehicleLanguage.ZH_CN)
                        || vehicleLanguage.equals(VehicleLanguage.ZH_TW)) {
                    format = new SimpleDateFormat(
                            TTS_CHINA_DATE_FORMAT, dateFormatLocale);
                } else {
                    // All languages other than Korean, Japanese and Chinese get the month spelled
                    // out, in day, month, year order.
                    format = new SimpleDateFormat(TTS_DAY_MONTH_YEAR_DATE_FORMAT,
                            dateFormatLocale);
                }
                return format;
            }

            @Override
            public DateFormat getTimeFormat(final VehicleUnits vehicleUnits) {
                DateFormat format;

                if (is24HourFormat(vehicleUnits)) {
                    format = new SimpleDateFormat(TTS_TWENTY_FOUR_HOUR_TIME_FORMAT);

                } else {
                    // The English locale fixes the marker to "AM" or "PM". The 24-hour pattern
                    // uses the default locale.
                    format = new SimpleDateFormat(TTS_TWELVE_HOUR_TIME_FORMAT,
                            Locale.ENGLISH);
                }
                return format;
            }

            @Override
            public boolean is24HourFormat(final VehicleUnits vehicleUnits) {
                // A missing time unit falls back to VehicleUnits.DEFAULT. Only FORMAT_24h counts
                // as 24-hour.
                TimeUnit timeUnit = vehicleUnits.timeUnit;
                if (timeUnit == null) {
                    timeUnit = VehicleUnits.DEFAULT.timeUnit;
                }
                return timeUnit.equals(TimeUnit.FORMAT_24h);
            }
        };
    }

    /**
     * Creates update interval string from given number.
     *
     * @param context the context to retrieve resource strings.
     */
    public static String buildUpdateIntervalText(Context context, int minutes) {
        // minutes is passed twice: once to choose the plural form, and once as the number put into
        // it.
        return context.getResources().getQuantityString(
                R.plurals.SID_CE_UNIT_TIME_DURATION_MINUTE, minutes, minutes);
    }

    /**
     * Creates full update time from a date. Returned string contains date and
     * time of the last update.
     *
     * @param context the context to retrieve resource strings.
     * @param updateDate the date object to create the update time string.
     * @return the update time from a date
     */
    public static String createFullUpdateTimeFromDate(Context context, Date updateDate) {
        String date = LocalizationManager.getFormattedDate(context, updateDate);
        String time = LocalizationManager.getFormattedTime(context, updateDate);

        // The date comes first here, while getFormattedTTSDateTime puts the time first.
        return date + " " + time;
    }

    /**
     * Create short vehicle data update time.
     *
     * @param context the context to retrieve resource strings.
     * @param updateDate the date object to create the update time string.
     * @return the update time from a date
     */
    public static String createShortUpdateTimeFromDate(Context context, Date updateDate) {
        // The time is formatted first. A null date, or one less than a day old, keeps the time;
        // only older dates switch to the date.
        String updateTime = LocalizationManager.getFormattedTime(context, updateDate);

        // if the difference is below one day, we simply use the time
        // for the short timestamp. In other case, we use the date.
        if (updateDate != null && isDateInPast(updateDate)) {
            updateTime = LocalizationManager.getFormattedDate(context, updateDate);
        }

        return updateTime;
    }

    /**
     * Create a formatted date by vehicle format settings.
     *
     * @param updateDate date to format.
     * @param vehicleUnits data source for vehicle date and time format.
     * @return {@link String} formatted date.
     */
    public static String getFormattedDate(final Date updateDate, VehicleUnits vehicleUnits) {
        return mDateFormatter.getDateFormat(vehicleUnits).format(updateDate);
    }

    /**
     * Create a formatted date by vehicle format settings with 2-digit-year
     *
     * @param updateDate date to format.
     * @param vehicleUnits data source for vehicle date and time format.
     * @return {@link String} formatted date.
     */
    public static String getFormattedShortYearDate(final Date updateDate, VehicleUnits vehicleUnits) {
        return mDateFormatter.getDateShortYearFormat(vehicleUnits).format(updateDate);
    }

    /**
     * Creates formatted time and date string from date object. The string is
     * formatted in TTS format and should be accepted from head unit. The time
     * is formatted as h:mm a or HH:mm depending on the vehicle units, the date
     * in the TTS date format of the vehicle language.
     *
     * @param updateDate date object to create time string
     * @param vehicleLanguage language code to create the date string
     * @param vehicleUnits unit code to define the displayed format
     * @return the formatted date string
     */
    public static String getFormattedTTSDateTime(final Date updateDate,
            final VehicleUnits vehicleUnits,
            final VehicleLanguage vehicleLanguage) {
        String time = mDateFormatter.getTimeFormat(vehicleUnits).format(updateDate);
        String date = mDateFormatter.getDateTTSFormat(vehicleLanguage).format(updateDate);

        // The result is the time, one space, then the date, e.g. "2:30 PM" followed by the date in
        // the language's TTS pattern.
        return time + " " + date;
    }

    /**
     * Get formatted time according to vehicle unit settings to an update date
     * object input.
     *
     * @param vehicleUnits unit code to define the displayed format
     * @param date to format.
     * @return {@link String} formatted time.
     */
    public static String getFormattedTime(final VehicleUnits vehicleUnits, final Context context,
            final Date date) {
        String formattedTime;

        if (date == null) {
            // A null date gives the placeholder "--:--" instead of a formatted time.
            formattedTime = TTS_TIME_DEFAULT_REPRESENTATION_STRING;
        } else {
            // Lowercasing turns the 12-hour marker into "am" or "pm", e.g. "2:30 pm". 24-hour
            // output such as "14:30" is unchanged.
            formattedTime = mDateFormatter.getTimeFormat(vehicleUnits).format(date)
                    .toLowerCase();
        }

        return formattedTime;
    }

    /**
     * Checks whether the update time lies more than one day in the past.
     *
     * @param updateDate the date object to create the update time string
     * @return true if date is null or at least one day old, false otherwise
     */
    public static boolean isDateInPast(Date updateDate) {

        boolean isDateInPast = true;

        // check if greater a day was passed with date comparison
        Calendar yesterday = Calendar.getInstance();
        // This steps back one calendar day from now. Across a daylight saving change that is 23 or
        // 25 hours, not 24.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        Calendar dataReceivedCal = Calendar.getInstance();

        if (updateDate != null) {
            dataReceivedCal.setTime(updateDate);

            // The check is strictly after. A date exactly at the cutoff, or a null date, counts as
            // past; future dates never do.
            if (dataReceivedCal.after(yesterday)) {
                isDateInPast = false;
            }
        }

        return isDateInPast;
    }

    /** Used for testing only. Sets a mock helper instead of the real resources. */
    public static void setDateFormatterForTest(DateFormatHelper formatter) {
        // This replaces the formatter for all later calls in the process until it is set again.
        mDateFormatter = formatter;
    }
}
