package com.sysalio.connected.car.internal.dsl;

import java.util.Locale;

/**
 * The kinds of screens in a screen flow, by the letter a flow description names them with:
 * P the player (root), L a list, B a big image, O options, I an input.
 */
public enum ScreenFlowNodeType {
    P,
    L,
    B,
    O,
    I,
    UNKNOWN;

    /** The kind named by the leading letter of a node name or rule ("L2", "P->L"). */
    public static ScreenFlowNodeType fromString(String name) {
        String trimmed = name != null ? name.trim() : "";
        if (!trimmed.isEmpty()) {
            try {
                return valueOf(trimmed.substring(0, 1).toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // not a kind
            }
        }
        return UNKNOWN;
    }
}
