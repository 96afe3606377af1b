package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Each boolean toggles a line break or a label.
 */
public interface TextFormatter {
    String formatText(String value, boolean withLineBreak);

    String formatLabel(String text, boolean addLabel);
}
