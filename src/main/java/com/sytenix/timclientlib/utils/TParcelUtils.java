/*
 * Converts typed values to and from Android Parcels, and turns Parcelables and lists of them into
 * byte arrays and back. Wrapper numbers and Dates are written as raw primitives with no marker, so
 * a reader must call the matching read methods in the same order the values were written. The
 * byte-array helpers obtain a Parcel and then write to it or unmarshall into it; the decoding side
 * rewinds before reading. parcelableToByte pairs with bytesToParcelable, and parcelableListToByte
 * with bytesToParcelableList.
 */
package com.sytenix.timclientlib.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TParcelUtils {

    public static final int EXIST_SEPARATOR = 1;

    public static final int NON_SEPARATOR = 0;

    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static void writeToParcel(Parcel dest, Float value) {
        // A null wrapper is written as 0, and readFloatFromParcel returns 0 for it, so null and
        // zero look the same after a round trip; Double, Long and Integer behave the same way.
        dest.writeFloat(null == value ? 0 : value);
    }

    public static void writeToParcel(Parcel dest, Double value) {
        dest.writeDouble(null == value ? 0 : value);
    }

    public static void writeToParcel(Parcel dest, Long value) {
        dest.writeLong(null == value ? 0 : value);
    }

    public static void writeToParcel(Parcel dest, Integer value) {
        dest.writeInt(null == value ? 0 : value);
    }

    public static void writeToParcel(Parcel dest, Map value) {
        dest.writeMap(value);
    }

    public static void writeToParcel(Parcel dest, Date value) {
        // Stores milliseconds since the epoch; null becomes 0, which readDateFromParcel maps back
        // to null.
        dest.writeLong(value == null ? 0 : value.getTime());
    }



    public static <T extends Parcelable> void writeToParcel(Parcel dest, T value) {
        dest.writeParcelable(value, 0);
    }

    public static <T extends List<?>> void writeToParcel(Parcel dest, T value) {
        dest.writeList(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static <T> ArrayList<T> readListFromParcel(Parcel in, Class<T> clazz) {
        // The class loader of clazz resolves element classes while unparcelling; the cast is
        // unchecked, so elements are not verified to be T.
        return (ArrayList<T>) in.readArrayList(clazz.getClassLoader());
    }

    public static Float readFloatFromParcel(Parcel in) {
        return in.readFloat();
    }

    public static Double readDoubleFromParcel(Parcel in) {
        return in.readDouble();
    }


    public static Long readLongFromParcel(Parcel in) {
        return in.readLong();
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static Map readMapFromParcel(Parcel in) {
        return in.readHashMap(HashMap.class.getClassLoader());
    }

    public static Date readDateFromParcel(Parcel in) {
        long time = in.readLong();
        // 0 is read as null, so a Date at exactly the epoch also comes back as null.
        return time != 0 ? new Date(time) : null;
    }

    public static void writeListToParcel(Parcel dest, List<?> list) {
        dest.writeList(list);
    }

    public static<T extends Parcelable>T bytesToParcelable(byte[] src, Class<T> clazz) {
        if (src == null || src.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(src, 0, src.length);
        // unmarshall leaves the data position at the end of the copied bytes; rewinding to 0 lets
        // reading start from the first written value.
        parcel.setDataPosition(0);
        T model = readFromParcel(parcel, clazz);
        parcel.recycle();
        return model;
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> clazz) {
        return in.readParcelable(clazz.getClassLoader());
    }

    public static <T extends Parcelable> List<T> bytesToParcelableList(byte[] src, Class<T> clazz) {
        if (src == null || src.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(src, 0, src.length);
        parcel.setDataPosition(0);
        List<T> modelList = readListFromParcel(parcel, clazz);
        parcel.recycle();
        return modelList;
    }
    public static byte[] parcelableListToByte(List<? extends Parcelable> src) {
        if (src == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        writeListToParcel(parcel, src);
        return parcel.marshall();
    }

    public static byte[] parcelableToByte(Parcelable src) {
        if (src == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, src);
        return parcel.marshall();
    }
}
