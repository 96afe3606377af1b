/*
 * Formats distance and volume text, with a flag that selects metric units.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface UnitConverter {
    String formatDistance(String content, boolean useMetric);

    String formatVolume(String content, boolean useMetric);
}
