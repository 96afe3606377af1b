package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Dates and time zones pass as strings, not date objects.
 */
public interface DateProvider {

    String getDate();
    String getTimeZone();
    String formatDate(String isoDate);
    String parseDate(String timeZone);
}
