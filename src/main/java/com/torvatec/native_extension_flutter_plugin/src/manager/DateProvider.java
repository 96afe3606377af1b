package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Dates and times pass as strings, not date objects.
 */
public interface DateProvider {

    String getDate();
    String getCurrentTime();
    String formatDate(String dateString);
    String parseDate(String dateString);
}
