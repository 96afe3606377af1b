package com.sysalio.connected.internal.ui.custom;

import java.util.Locale;

/**
 * The value type of a custom list column, as the UI description's targetType attribute names it
 * (e.g. "string", "unsigned_integer").
 */
public enum TargetType {
    ALIGNMENT,
    ASSET,
    BOOLEAN,
    COLOR,
    CUTTING_STYLE,
    ENUMERATION,
    FLOATING_POINT,
    FONT_STYLE,
    INTEGER,
    STRING,
    TEXT_ALIGNMENT,
    TEXT_FORMAT,
    UNSIGNED_INTEGER;

    /** The type of the name (any case), or null. */
    public static TargetType readFromString(String value) {
        try {
            return valueOf(value.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
