package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface TextFormatter {
    String formatText(String content, boolean useMetric);

    String formatLabel(String content, boolean useMetric);
}
