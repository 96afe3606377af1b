package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Timestamps are boxed Long, so the type allows null.
 */
public interface DateFormatter {

    String formatDate(Long timestamp);

    String formatTime(Long timestampMillis);
}
