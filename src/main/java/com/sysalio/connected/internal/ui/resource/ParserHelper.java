/*
 * Converts SAX XML attribute values into typed results. Each static getter looks up the key and
 * returns a default (false, 0 or null) when the attribute is absent; otherwise it hands the text
 * to a parser: Boolean.parseBoolean, Integer.parseInt, or the target type's readFromString.
 */
package com.sysalio.connected.internal.ui.resource;

import com.sysalio.connected.internal.ui.action.ActionType;
import com.sysalio.connected.internal.ui.custom.TargetType;
import com.sysalio.connected.internal.ui.model.ModelType;

import org.xml.sax.Attributes;

/**
 * Simple helper class for reading typed XML attribute values.
 */
class ParserHelper {

    public ParserHelper() {
    }

    public static boolean getBooleanValue(Attributes attributes, String key) {
        boolean value = false;
        String valueStr = attributes.getValue(key);
        if (valueStr != null) {
            // Gives true only for "true" in any letter case, so other text such as "yes" or "1"
            // yields false.
            value = Boolean.parseBoolean(valueStr);
        }
        return value;
    }

    public static int getIntValue(Attributes attributes, String key) {
        int value = 0;
        String valueStr = attributes.getValue(key);
        if (valueStr != null) {
            // Non-numeric text such as "1.5" throws NumberFormatException, so only a missing
            // attribute falls back to 0.
            value = Integer.parseInt(valueStr);
        }
        return value;
    }

    public static TargetType getTargetType(Attributes attributes, String key) {
        // Stays null when the attribute is missing, so callers must handle null.
        TargetType value = null;
        String valueStr = attributes.getValue(key);
        if (valueStr != null) {
            value = TargetType.readFromString(valueStr);
        }
        return value;
    }

    public static ModelType getModelTypeValue(Attributes attributes, String key) {
        ModelType value = null;
        String valueStr = attributes.getValue(key);
        if (valueStr != null) {
            value = ModelType.readFromString(valueStr);
        }
        return value;
    }

    public static ActionType getActionTypeValue(Attributes attributes, String key) {
        ActionType value = null;
        String valueStr = attributes.getValue(key);
        if (valueStr != null) {
            value = ActionType.readFromString(valueStr);
        }
        return value;
    }
}
