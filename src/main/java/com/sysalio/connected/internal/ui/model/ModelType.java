package com.sysalio.connected.internal.ui.model;

import java.util.Locale;

/**
 * What a model's value means beyond its class, as the UI description's modelType attribute names
 * it: a date, a time, or a custom list's mapping.
 */
public enum ModelType {
    DATE,
    TIME,
    CUSTOM_MAPPING;

    /** The type of the name (any case), or null for a model of no special type. */
    public static ModelType readFromString(String value) {
        try {
            return valueOf(value.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
