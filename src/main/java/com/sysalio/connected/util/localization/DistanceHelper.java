package com.sysalio.connected.util.localization;

import android.content.Context;

import com.sysalio.connected.util.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * <p>
 * Functionality to create strings for formatted distances {@link String}.
 * </p>
 */
public class DistanceHelper {

    private static final double FEET_PER_MILE = 5280;

    // conversion to miles
    private static final double KILOMETERS_TO_MILES = 0.621371192;

    private static final double METERS_PER_FEET = 0.3048;

    // reference for different SI prefix
    private static final double METERS_PER_KILOMETERS = 1000;

    // conversion to imperial units
    private static final double METERS_TO_FEET = 3.2808399;

    /**
     * The US symbols make the decimal separator always '.'. The zero-digit format has no separator
     * to print.
     */
    private static final DecimalFormat ONE_DIGIT_DECIMAL_FORMAT = new DecimalFormat(
            "###.0", new DecimalFormatSymbols(Locale.US));

    private static final DecimalFormat ZERO_DIGIT_DECIMAL_FORMAT = new DecimalFormat("###");

    // current distance unit
    private static boolean sIsDistanceUnitMiles = false;

    /**
     * Returns a string representing distance to points of interests. Depending
     * on the given distance, the string includes distance value and corresponding unit.
     *
     * @param distance the distance
     * @param significantFigures the number of significant figures counting all figures (integral
     * and decimal point)
     * @param context the context to retrieve resource strings
     * @return the distance string with appended unit
     */
    public static String getLocationBasedDistance(double distance,
            int significantFigures, Context context) {
        // The small unit is meters, or feet when miles are set. The large unit is km or miles.
        double destinationDistance = getDistance(distance);
        // With 3 significant figures, values below 1000 show in the small unit without decimals.
        // From 1000 on, the large unit is used: one decimal below 10, none from 10 up. For
        // example, 1500 m gives "1.5 km" and 25400 m gives "25 km".
        double largeDistanceReference = Math.pow(10, significantFigures);
        String appendix;
        NumberFormat format;
        if (destinationDistance >= largeDistanceReference) {
            // In miles mode the threshold is checked in feet but the value shown is in miles. For
            // example, 1000 ft is about 0.19 mi and shows as "0.2".
            double largeDistance = getLargeDistance(distance);
            appendix = getLargeDistanceAppendix(context);
            double largeDistanceLimit = Math.pow(10, significantFigures - 1);
            double evenLargerDistanceLimit = Math.pow(10, significantFigures - 2);

            // The rounded value is compared, so 9.96 km, which rounds to 10, prints as "10" rather
            // than "10.0".
            if (Math.round(largeDistance) < largeDistanceLimit) {
                if (Math.round(largeDistance) < evenLargerDistanceLimit) {
                    // small large distances get one decimal place
                    format = new DecimalFormat(",##0.0");
                } else {
                    format = new DecimalFormat(",###");
                }
            } else {
                format = new DecimalFormat(",###");
            }
            destinationDistance = largeDistance;
        } else {
            appendix = getDistanceAppendix(context);
            format = new DecimalFormat("##0");
        }

        return format.format(destinationDistance) + " " + appendix;
    }

    /**
     * Returns a string representing distance to points of interests. The string includes
     * distance value and corresponding unit.
     *
     * @param distance Distance value in meters
     * @param context the context to retrieve resource strings
     * @return Distance string
     */
    public static String getLocationBasedDistance(double distance, Context context) {
        // This always uses the large unit with no decimals and half-even rounding. For example,
        // 2500 m gives "2 km", and 12345000 m gives "12,345 km" in a US locale.
        NumberFormat format = new DecimalFormat(",##0");
        double destinationDistance = getLargeDistance(distance);
        String appendix = getLargeDistanceAppendix(context);
        return format.format(destinationDistance) + " " + appendix;
    }

    /**
     * Convert from meters to feet.
     *
     * @param meters to convert.
     *
     * @return feet value.
     */
    private static double feetFromMeters(final double meters) {
        return meters / METERS_PER_FEET;
    }

    /**
     * Distance. Depending which distance format is selected in the settings,
     * returned value will be original (meter) or converted into {@code feet}
     * (imperial system).
     *
     * @param distance in meters.
     *
     * @return original or converted distance.
     */
    private static double getDistance(final double distance) {
        if (isMiles()) {
            // This is the same conversion as feetFromMeters written as a factor, e.g. 100 m is
            // about 328 ft.
            return distance * METERS_TO_FEET;
        }
        return distance;
    }

    /**
     * Gets the unit for short distances. Depending which distance format is
     * selected in the settings, returned string will be for metric system unit
     * (meter) or imperial system unit (feet).
     *
     * @param context the context to retrieve string resource.
     *
     * @return {@link String} string containing unit.
     */
    private static String getDistanceAppendix(final Context context) {
        if (isMiles()) {
            return context.getString(R.string.SID_CE_UNIT_DISTANCE_FEET);
        }
        return context.getString(R.string.SID_CE_UNIT_DISTANCE_METER);
    }

    /**
     * Converts a 32-bit WGS84 value to a latitude or longitude value in degrees.
     *
     * @param dmsLatOrLon the latitude or longitude as 32-bit WGS84 value
     * @return the converted latitude or longitude value
     */
    public static double getGeoLocationFromWGS84(int dmsLatOrLon) {
        // 32 bit value to degree
        return dmsLatOrLon / 4294967296.0 * 360.0;
    }

    /**
     * Convert the distance from meters to kilometers or in the imperial units
     * from feet to miles, depending on config settings.
     *
     * @param meters to convert.
     *
     * @return converted distance.
     */
    private static double getLargeDistance(final double meters) {
        double largeDistance;

        if (isMiles()) {
            double kilometers = meters / METERS_PER_KILOMETERS;
            // Miles are reached through kilometers, e.g. 1609.344 m is 1.609 km, which is about
            // 1.0 mi.
            largeDistance = kilometers * KILOMETERS_TO_MILES;

        } else {
            largeDistance = meters / METERS_PER_KILOMETERS;
        }

        return largeDistance;
    }

    /**
     * Gets the unit for large distances. Depending which distance format is
     * selected in the settings, returned string will be for metric system unit
     * (km) or imperial system unit (mile).
     *
     * @param context the context to retrieve string resource.
     *
     * @return {@link String} string containing unit.
     */
    private static String getLargeDistanceAppendix(final Context context) {
        if (isMiles()) {
            return context.getString(R.string.SID_CE_UNIT_DISTANCE_MILE);
        } else {
            return context.getString(R.string.SID_CE_UNIT_DISTANCE_KILOMETER);
        }
    }

    /**
     * Creates a formatted String for the given distance without decimals
     * or with one decimal place, followed by the unit.
     * @param distance the distance in meters to create the String
     * @param context the context to retrieve the localized resources
     * @return the formatted string
     */
    public static String getShortLocationBasedDistance(double distance, Context context) {
        String shortDistance;
        // This reads the same field that isMiles returns.
        if (sIsDistanceUnitMiles) {
            double feet = feetFromMeters(distance);
            // 52800 ft is 10 miles. From there, miles show without decimals; from 1000 ft up, with
            // one decimal; below that, feet are shown. For example, 7920 ft gives "1.5" miles. The
            // unit follows with no space, unlike getLocationBasedDistance.
            if (Math.round(feet) >= 52800) {
                shortDistance = ZERO_DIGIT_DECIMAL_FORMAT.format(milesFromFeet(feet))
                        + context.getString(R.string.SID_CE_UNIT_DISTANCE_MILE);
            } else if (Math.round(feet) >= 1000) {
                shortDistance = ONE_DIGIT_DECIMAL_FORMAT.format(milesFromFeet(feet))
                        + context.getString(R.string.SID_CE_UNIT_DISTANCE_MILE);
            } else {
                shortDistance = ZERO_DIGIT_DECIMAL_FORMAT.format(feet)
                        + context.getString(R.string.SID_CE_UNIT_DISTANCE_FEET);
            }
        } else {
            // The rounded meters decide the unit. 999.6 m rounds to 1000 and shows as "1.0" km
            // rather than "1000" m, and 9999.6 m shows as "10" km.
            if (Math.round(distance) >= 10000) {
                shortDistance = ZERO_DIGIT_DECIMAL_FORMAT.format(kilometersFromMeters(distance))
                        + context.getString(R.string.SID_CE_UNIT_DISTANCE_KILOMETER);
            } else if (Math.round(distance) >= 1000) {
                shortDistance = ONE_DIGIT_DECIMAL_FORMAT.format(kilometersFromMeters(distance))
                        + context.getString(R.string.SID_CE_UNIT_DISTANCE_KILOMETER);
            } else {
                // Below 1000 m, meters print without decimals using half-even rounding, e.g. 42.5
                // m gives "42".
                shortDistance = ZERO_DIGIT_DECIMAL_FORMAT.format(distance)
                        + context.getString(R.string.SID_CE_UNIT_DISTANCE_METER);
            }
        }
        return shortDistance;
    }

    /**
     * Converts latitude or longitude values in degrees to a 32-bit WGS84 value.
     *
     * @param latOrLon the latitude or longitude
     * @return the converted latitude or longitude value as 32-bit WGS84 value
     */
    public static int getWGS84LocationFromGeo(double latOrLon) {
        // degree to 32 bit value
        final double longValue = (latOrLon / 360.0) * 0x100000000L;
        // Degrees are scaled by 2^32/360, and any fraction is truncated toward zero. For example,
        // 90.0 gives 1073741824 and -90.0 gives -1073741824. 180.0 gives 2^31, which the cast
        // clamps to Integer.MAX_VALUE.
        return (int) longValue;
    }

    /**
     *
     * @return true if current distance unit is miles
     */
    private static boolean isMiles() {
        // The unit is one static value for the whole process. Every conversion and unit string
        // reads it at call time.
        return sIsDistanceUnitMiles;
    }

    /**
     * Convert from meters to km.
     *
     * @param meters to convert.
     *
     * @return kilometers value.
     */
    private static double kilometersFromMeters(final double meters) {
        return meters / METERS_PER_KILOMETERS;
    }

    /**
     * Convert from feet to miles.
     *
     * @param feet to convert.
     *
     * @return miles value.
     */
    private static double milesFromFeet(final double feet) {
        // There are 5280 ft per mile, so 2640 ft gives 0.5.
        return feet / FEET_PER_MILE;
    }

    /**
     * Sets distance unit. True means current distance unit is miles
     * otherwise it is km
     *
     * @param isDistanceUnitMiles indicating the current distance unit
     */
    public static void setIsDistanceUnitMiles(boolean isDistanceUnitMiles) {
        // This affects all later calls, so it must be set before any distance is formatted in the
        // intended unit.
        DistanceHelper.sIsDistanceUnitMiles = isDistanceUnitMiles;
    }
}
