package com.sysalio.connected.car.internal.util;

/**
 * Reads the idents of the SDK's widgets: a screen ident, then ":&lt;n&gt;" for its n-th list or
 * "$&lt;n&gt;" for a widget of its layout, then "#&lt;i&gt;" for the i-th item of a list.
 */
public final class IdentHelper {

    private IdentHelper() {
    }

    /** The widget part of an item ident (the ident itself when it names no item). */
    public static String extractWidgetIdent(String ident) {
        int hash = ident.lastIndexOf('#');
        return hash != -1 ? ident.substring(0, hash) : ident;
    }

    /** The item position an ident names, or -1. */
    public static int extractItemIndex(String ident) {
        int hash = ident != null ? ident.lastIndexOf('#') : -1;
        try {
            return hash != -1 ? Integer.parseInt(ident.substring(hash + 1)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** [the widget's number in its screen, the item position]; -1 for a part the ident lacks. */
    public static int[] parseIdent(String ident) {
        int[] result = { -1, -1 };
        if (ident != null) {
            result[1] = extractItemIndex(ident);
            String widget = extractWidgetIdent(ident);
            int separator = Math.max(widget.lastIndexOf(':'), widget.lastIndexOf('$'));
            if (separator != -1) {
                try {
                    result[0] = Integer.parseInt(widget.substring(separator + 1));
                } catch (NumberFormatException e) {
                    // a screen ident only
                }
            }
        }
        return result;
    }
}
