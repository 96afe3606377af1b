package com.sytenix.timclientlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 方便类.
 */
public class TSPUtils {

    /**
     * Wraps one SharedPreferences file. Instances come only from getInstance, which keeps one per
     * file name.
     */
    private SharedPreferences sp;
    public static String SP_NAME = "SYTENIX_IM_SpUtils";

    /**
     * Cached instances live for the whole process and are never removed. The map is a plain
     * HashMap with no locking.
     */
    private static Map<String, TSPUtils> sSPMap = new HashMap<>();

    /**
     * Return the single {@link SharedPreferences} instance.
     *
     * @param context 上下文
     * @return the single {@link TSPUtils} instance
     */
    public static TSPUtils getInstance(Context context) {
        return getInstance(context, "");
    }

    /**
     * Return the single {@link TSPUtils} instance.
     *
     * @param context 上下文
     * @param spName  The name of sp.
     * @return the single {@link TSPUtils} instance
     */
    public static TSPUtils getInstance(Context context, String spName) {
        // Null, empty and whitespace-only names all map to SP_NAME, so they share one file.
        // SP_NAME is read on every call, so reassigning it sends later default lookups to a
        // different file.
        if (isSpace(spName)) spName = SP_NAME;
        // A cached instance ignores the context passed in later. Only the first context for a name
        // is used to open the file.
        TSPUtils spUtils = sSPMap.get(spName);
        if (spUtils == null) {
            spUtils = new TSPUtils(context, spName);
            sSPMap.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * True for null or for a string made only of whitespace, such as "" or " \t".
     */
    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private TSPUtils(Context context, String spName) {
        // MODE_PRIVATE limits the file to this application's user id.
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Put the string value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, @NonNull final String value) {
        // apply() updates memory at once and writes to disk in the background. Failure is not
        // reported, and a later read in this process sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * Return the string value in sp.
     *
     * @param key The key of sp.
     * @return the string value if sp exists or {@code ""} otherwise
     */
    public String getString(@NonNull final String key) {
        return getString(key, "");
    }

    /**
     * Return the string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the string value if sp exists or {@code defaultValue} otherwise
     */
    public String getString(@NonNull final String key, @NonNull final String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Put the int value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @return the int value if sp exists or {@code -1} otherwise
     */
    public int getInt(@NonNull final String key) {
        // The -1 default cannot be told apart from a stored -1. Use contains when that matters.
        return getInt(key, -1);
    }

    /**
     * Return the int value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the int value if sp exists or {@code defaultValue} otherwise
     */
    public int getInt(@NonNull final String key, final int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * Put the long value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @return the long value if sp exists or {@code -1} otherwise
     */
    public long getLong(@NonNull final String key) {
        // As with getInt, a stored -1 and a missing key both return -1.
        return getLong(key, -1L);
    }

    /**
     * Return the long value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the long value if sp exists or {@code defaultValue} otherwise
     */
    public long getLong(@NonNull final String key, final long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * Put the float value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @return the float value if sp exists or {@code -1f} otherwise
     */
    public float getFloat(@NonNull final String key) {
        return getFloat(key, -1f);
    }

    /**
     * Return the float value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the float value if sp exists or {@code defaultValue} otherwise
     */
    public float getFloat(@NonNull final String key, final float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value if sp exists or {@code false} otherwise
     */
    public boolean getBoolean(@NonNull final String key) {
        // A stored false and a missing key both return false.
        return getBoolean(key, false);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise
     */
    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Put the set of string value in sp.
     *
     * @param key The key of sp.
     * @param set 数据集
     */
    public void put(@NonNull final String key, @NonNull final Set<String> set) {
        sp.edit().putStringSet(key, set).apply();
    }

    /**
     * Return the set of string value in sp.
     *
     * @param key The key of sp.
     * @return the string set value if sp exists
     * or {@code Collections.<String>emptySet()} otherwise
     */
    public Set<String> getStringSet(@NonNull final String key) {
        // The default is an immutable empty set, so callers must not add to it.
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Return the set of string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the string set value if sp exists or {@code defaultValue} otherwise
     */
    public Set<String> getStringSet(@NonNull final String key,
                                    @NonNull final Set<String> defaultValue) {
        // The platform forbids modifying the returned set. Copy it before editing and put the copy
        // back.
        return sp.getStringSet(key, defaultValue);
    }

    /**
     * Return all values in sp.
     *
     * @return all values in sp
     */
    public Map<String, ?> getAll() {
        // The returned map must not be modified; changes go through put or remove.
        return sp.getAll();
    }

    /**
     * Return whether the sp contains the preference.
     *
     * @param key The key of sp.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public boolean contains(@NonNull final String key) {
        return sp.contains(key);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key The key of sp.
     */
    public void remove(@NonNull final String key) {
        // The key is written to the log on every removal.
        TLogUtils.i("移除SP存储-key：" + key);
        sp.edit().remove(key).apply();
    }

    /**
     * Remove all preferences in sp.
     */
    public void clear() {
        // Removes every key but keeps the file. Other instances on other names are unaffected.
        sp.edit().clear().apply();
    }

}
