/*
 * Converts app-side locations, addresses, list cell values and dates into the semicolon strings,
 * resource objects and packed integers that the car's RHMI interface uses, and decodes address
 * input coming back from the car. Outgoing locations and addresses are written as fields at fixed
 * positions in a semicolon-separated string. Incoming address JSON is classified by its keys in
 * extractSpellerType, and jsonToAddressInfo then picks one of three extraction routines to fill an
 * AddressInfo. toRhmiObject wraps cell values in BMWRemoting resource objects and adds each
 * image's size to a static running total. The nested converter packs calendar dates into day,
 * month and year bit fields and unpacks them again.
 */
package com.sysalio.connected.internal.ui.util;

import com.sysalio.connected.internal.util.ByteArrayHelper;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.model.AddressInfo;
import com.sysalio.connected.ui.widget.CarListItemCell;

import de.torvatec.idrive.BMWRemoting;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RhmiHelper {

    /**
     * Conversion constant for coordinates; value = 2^32.
     */
    private final static double CONVERSION_CONSTANT = 4.294967296E9;

    /**
     * Running byte count of every image converted by toRhmiObject, shared by all calls; the shown
     * code only adds to it and only logs it.
     */
    private static long mTotalDataSize;

    private static final Logger mLogger = Logger.getLogger("connected.library.ui");

    /**
     * Converts degrees to the car's unit, where a full circle of 360 degrees maps to 2^32, so
     * latitude 45.0 becomes 45 * 4294967296 / 360 = 536870912 and longitude 90.0 becomes
     * 1073741824.
     */
    public static String locationToString(double latitude, double longitude) {
        // the given values have to be converted to the format
        // used by the car

        long latNumber = (long) latitude;
        long lonNumber = (long) longitude;

        // check that we are not out-of-bounds - this would indicate
        // that the caller seems to expect the value to be already
        // in a converted state, so let's just leave it alone
        boolean inBounds = (-90.0 <= latitude && latitude <= 90.0);
        inBounds &= (-180.0 <= longitude && longitude <= 180.0);

        if (inBounds) {
            // The cast truncates toward zero for negative values as well, so -45.0 becomes
            // -536870912.
            lonNumber = (long) (longitude * CONVERSION_CONSTANT / 360);
            latNumber = (long) (latitude * CONVERSION_CONSTANT / 360);
        }
        // Seven leading semicolons put latitude and longitude in the eighth and ninth fields, e.g.
        // ";;;;;;;536870912;1073741824".
        return ";;;;;;;" + latNumber + ";" + lonNumber;
    }

    /**
     * generate a RHMI command string from the input data.
     * 
     * @param latitude latitude of the location
     * @param longitude longitude of the location
     * @param title title to display in navigation
     * @return the generated RHMI command string
     */
    public static String locationToString(double latitude, double longitude, String title) {
        String locationString = locationToString(latitude, longitude);
        // The title becomes the tenth field and is appended as given.
        return locationString + ";" + title;
    }

    /**
     * generate a RHMI address command string from the input data.
     * 
     * @param locationInfo - used to generate the string
     * @return the generated RHMI address command string
     */
    public static String addressInfoToString(AddressInfo locationInfo) {
        // Field order is lastName, firstName, street, houseNumber, zipCode, city, country. A null
        // field becomes empty, and a semicolon inside a value becomes a comma so it cannot shift
        // the later fields. A null locationInfo yields "", and province, district, crossWay and
        // the coordinates are not written.
        StringBuilder builder = new StringBuilder("");

        if (locationInfo != null) {
            builder.append(locationInfo.lastName != null ? locationInfo.lastName.replace(';', ',') : "");
            builder.append(";");
            builder.append(locationInfo.firstName != null ? locationInfo.firstName.replace(';', ',') : "");
            builder.append(";");
            builder.append(locationInfo.street != null ? locationInfo.street.replace(';', ',') : "");
            builder.append(";");
            builder.append(locationInfo.houseNumber != null ? locationInfo.houseNumber.replace(';', ',') : "");
            builder.append(";");
            builder.append(locationInfo.zipCode != null ? locationInfo.zipCode.replace(';', ',') : "");
            builder.append(";");
            builder.append(locationInfo.city != null ? locationInfo.city.replace(';', ',') : "");
            builder.append(";");
            builder.append(locationInfo.country != null ? locationInfo.country.replace(';', ',') : "");
        }

        return builder.toString();
    }

    /**
     * Maps the numbered address levels in order: toplevelarea to province, then first to sixth
     * level to district, city, street, houseNumber, crossWay and zipCode. A missing text key gives
     * "", and a missing coordinate gives null.
     */
    private static AddressInfo extractAsiaMatrixAddress(JSONObject inputData) throws JSONException {
        AddressInfo ret = null;
        ret = new AddressInfo();
        ret.province = (inputData.has("toplevelarea")) ? inputData.getString("toplevelarea") : "";
        ret.district = (inputData.has("firstlevelofaddress")) ? inputData.getString("firstlevelofaddress") : "";
        ret.city = (inputData.has("secondlevelofaddress")) ? inputData.getString("secondlevelofaddress") : "";
        ret.street = (inputData.has("thirdlevelofaddress")) ? inputData.getString("thirdlevelofaddress") : "";
        ret.houseNumber = (inputData.has("fourthlevelofaddress")) ? inputData.getString("fourthlevelofaddress")
                : "";
        ret.crossWay = (inputData.has("fifthlevelofaddress")) ? inputData.getString("fifthlevelofaddress") : "";
        ret.zipCode = (inputData.has("sixthlevelofaddress")) ? inputData.getString("sixthlevelofaddress") : "";
        // A value that is not numeric makes parseDouble throw NumberFormatException, which
        // jsonToAddressInfo catches.
        ret.latitude = (inputData.has("latitude")) ? Double.parseDouble(inputData.getString("latitude")) : null;
        ret.longitude = (inputData.has("longitude")) ? Double.parseDouble(inputData.getString("longitude")) : null;
        return ret;
    }

    /**
     * Reads "town" into city and "junction" into crossWay; this layout sets no zipCode or country.
     */
    private static AddressInfo extractAsiaRoundAddress(JSONObject inputData) throws JSONException {
        AddressInfo ret = null;
        ret = new AddressInfo();
        ret.province = (inputData.has("province")) ? inputData.getString("province") : "";
        ret.district = (inputData.has("district")) ? inputData.getString("district") : "";
        ret.specialcity = (inputData.has("specialcity")) ? inputData.getString("specialcity") : "";
        ret.city = (inputData.has("town")) ? inputData.getString("town") : "";
        ret.street = (inputData.has("street")) ? inputData.getString("street") : "";
        ret.houseNumber = (inputData.has("housenumber")) ? inputData.getString("housenumber") : "";
        ret.crossWay = (inputData.has("junction")) ? inputData.getString("junction") : "";
        ret.latitude = (inputData.has("latitude")) ? Double.parseDouble(inputData.getString("latitude")) : null;
        ret.longitude = (inputData.has("longitude")) ? Double.parseDouble(inputData.getString("longitude")) : null;
        return ret;
    }

    /**
     * Reads "postalcode" into zipCode and "town" into city; province and district stay unset.
     */
    private static AddressInfo extractNormalAddress(JSONObject inputData) throws JSONException {
        AddressInfo ret = null;
        ret = new AddressInfo();
        ret.street = (inputData.has("street")) ? inputData.getString("street") : "";
        ret.houseNumber = (inputData.has("housenumber")) ? inputData.getString("housenumber") : "";
        ret.crossWay = (inputData.has("junction")) ? inputData.getString("junction") : "";
        ret.zipCode = (inputData.has("postalcode")) ? inputData.getString("postalcode") : "";
        ret.city = (inputData.has("town")) ? inputData.getString("town") : "";
        ret.country = (inputData.has("country")) ? inputData.getString("country") : "";
        ret.latitude = (inputData.has("latitude")) ? Double.parseDouble(inputData.getString("latitude")) : null;
        ret.longitude = (inputData.has("longitude")) ? Double.parseDouble(inputData.getString("longitude")) : null;
        return ret;
    }

    /**
     * Keys are checked in order, so input that has both "toplevelarea" and "province" is treated
     * as ASIA_MATRIX, and input with neither is NORMAL.
     */
    private static AddressInfo.SpellerType extractSpellerType(JSONObject inputData) {
        AddressInfo.SpellerType ret = AddressInfo.SpellerType.NORMAL;
        if (inputData.has("toplevelarea")) {
            ret = AddressInfo.SpellerType.ASIA_MATRIX;
        } else if (inputData.has("province")) {
            ret = AddressInfo.SpellerType.ASIA_ROUND;
        }
        return ret;
    }

    /**
     * Try to convert the given jsonInput to an address info. The jsonInput maybe originate from a
     * car applist interaction.
     * 
     * @param jsonInput the json address request with location relevant data.
     * @return an address object from the input.
     */
    public static AddressInfo jsonToAddressInfo(String jsonInput) {
        // Stays the returned value if parsing fails part way, because ret is only replaced after
        // an extract method returns. A caller therefore gets an empty AddressInfo instead of a
        // partly filled one.
        AddressInfo ret = new AddressInfo();
        JSONObject inputData;
        try {
            // Expects a shape like {"LocationInput": {...}}; a missing key or a non-object value
            // throws JSONException, which is caught below.
            inputData = new JSONObject(jsonInput).getJSONObject("LocationInput");
            if (inputData != null) {
                // decode from json to AddressInfo
                AddressInfo.SpellerType spellerType = extractSpellerType(inputData);
                switch (spellerType) {
                    case NORMAL:
                        ret = extractNormalAddress(inputData);
                        break;
                    case ASIA_MATRIX:
                        ret = extractAsiaMatrixAddress(inputData);
                        break;
                    case ASIA_ROUND:
                        ret = extractAsiaRoundAddress(inputData);
                        break;
                    default:
                        break;
                }

            }
        } catch (JSONException e) {
            // Both failure paths log the raw input and return the empty default.
            mLogger.e("Address informations are not valid. JSON string = %s", jsonInput);
        } catch (NumberFormatException e) {
            mLogger.e("Address informations are not valid. JSON string = %s", jsonInput);
        }
        return ret;
    }

    public static String poiToString(String poiInfo) {
        StringBuilder builder = new StringBuilder("");
        // Nine leading semicolons make the POI text the tenth field; it is appended without
        // replacing semicolons.
        builder.append(";;;;;;;;;");
        builder.append(poiInfo);

        return builder.toString();
    }

    /**
     * For the four ID cell types the source must be an Integer, and a different type throws
     * ClassCastException, which is not caught here. Image streams become raw image data, and any
     * other cell type returns the source unchanged.
     */
    public static Object toRhmiObject(Object source, CarListItemCell.ItemCellType cellType) {
        Object ret = source;
        switch (cellType) {
            case CELLTYPE_IMAGE_ID:
                ret = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.IMAGEID, (Integer) source);
                break;
            case CELLTYPE_PREINSTALLED_IMAGE_ID:
                ret = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.PREINSTIMAGEID,
                        (Integer) source);
                break;
            case CELLTYPE_PREINSTALLED_TEXT_ID:
                ret = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.PREINSTTEXTID,
                        (Integer) source);
                break;
            case CELLTYPE_TEXT_ID:
                ret = new BMWRemoting.RHMIResourceIdentifier(BMWRemoting.RHMIResourceType.TEXTID, (Integer) source);
                break;
            case CELLTYPE_IMAGE_STREAM:
                // If toByteArray throws IOException, this one-byte array is still in place and
                // adds 1 to the total below.
                byte[] imageData = new byte[1];
                try {
                    if (source instanceof InputStream) {
                        imageData = ByteArrayHelper.toByteArray((InputStream) source);
                        mLogger.d("Converted InputStream length = %d", imageData.length);
                    } else {
                        // A null source fails the instanceof check and is cast to null here, so
                        // reading its length throws NullPointerException; imageData is then null
                        // and the total is left unchanged.
                        imageData = (byte[]) source;
                        mLogger.d("Bytearray image with length = %d", imageData.length);
                    }
                    ret = new BMWRemoting.RHMIResourceData(BMWRemoting.RHMIResourceType.IMAGEDATA, imageData);
                } catch (IOException e) {
                    mLogger.d(e.getCause(), "Error occured during conversion of InputStream");
                    // A failed conversion returns an empty String, so the caller still receives a
                    // non-null object.
                    ret = new String();
                } catch (NullPointerException npe) {
                    mLogger.d(npe.getCause(), "InputStream is null. Converted to empty byte array.");
                    ret = new String();
                }

                if (imageData != null) {
                    mTotalDataSize += imageData.length;
                }
                mLogger.d("Total imageData transferred = %s", mTotalDataSize);
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * A packed date keeps the day in bits 0-7, the 1-based month in bits 8-15 and the year in bits
     * 16-31, so the value is year * 65536 + month * 256 + day.
     */
    public static class RhmiCalendarConverter {

        private static final int DAY_MASK = 0xFF;
        private static final int MONTH_MASK = 0xFF << 8;
        private static final int YEAR_MASK = 0xFFFF << 16;

        public static List<Integer> convertDateListToIntList(List<Calendar> calendarList) {
            List<Integer> dateValues = new ArrayList<Integer>();
            for (Calendar date : calendarList) {
                int dateVal = convertDateToInt(date);
                dateValues.add(dateVal);
                mLogger.d("Date( %s ) to int: %s",
                        date.get(Calendar.DAY_OF_MONTH) + "." + (date.get(Calendar.MONTH) + 1) + "." + date
                                .get(Calendar.YEAR), "" + dateVal);
            }
            return dateValues;
        }

        public static int convertDateToInt(Calendar date) {
            int dateVal = 0;
            // Calendar.MONTH is zero-based, so 1 is added before packing and subtracted again in
            // convertIntToDate.
            dateVal = (DAY_MASK & date.get(Calendar.DAY_OF_MONTH))
                    | MONTH_MASK & ((date.get(Calendar.MONTH) + 1) << 8)
                    | (YEAR_MASK & (date.get(Calendar.YEAR) << 16));
            mLogger.d("Date( %s ) to int: %s",
                    date.get(Calendar.DAY_OF_MONTH) + "." + (date.get(Calendar.MONTH) + 1) + "." + date
                            .get(Calendar.YEAR), "" + dateVal);
            return dateVal;
        }

        /**
         * Packs only the day of month, so dates in different months can give equal values.
         */
        public static List<Integer> convertDayListToIntList(List<Calendar> calendarList) {
            List<Integer> dayList = new ArrayList<Integer>();
            for (Calendar date : calendarList) {
                int dateVal = convertDayToInt(date);
                dayList.add(dateVal);
                mLogger.d("Date( %s ) to int: %s",
                        date.get(Calendar.DAY_OF_MONTH) + "." + (date.get(Calendar.MONTH) + 1) + "." + date
                                .get(Calendar.YEAR), "" + dateVal);
            }
            return dayList;
        }

        private static int convertDayToInt(Calendar date) {
            return DAY_MASK & date.get(Calendar.DAY_OF_MONTH);
        }

        public static Calendar convertIntToDate(int rhmiDate) {
            Calendar ret = null;
            // The shift here is arithmetic because the year mask sets the sign bit.
            int dateVal = (YEAR_MASK & rhmiDate) >> 16;
            int dateMonth = ((MONTH_MASK & rhmiDate) >> 8) - 1;
            int dateDay = (DAY_MASK & rhmiDate);
            // The time of day is fixed at 12:00:00 in the default time zone.
            ret = new GregorianCalendar(dateVal, dateMonth, dateDay, 12, 0, 0);
            return ret;
        }

        /**
         * Packs the hour in bits 0-7, the minute in bits 8-15 and the second in bits 16-23, so
         * 13:45:30 gives 13 + 11520 + 1966080 = 1977613.
         */
        public static int convertTimeToInt(Calendar dateTime) {
            int ret = dateTime.get(Calendar.HOUR_OF_DAY)
                    | (dateTime.get(Calendar.MINUTE) << 8)
                    | (dateTime.get(Calendar.SECOND) << 16);
            return ret;
        }

    }
}
