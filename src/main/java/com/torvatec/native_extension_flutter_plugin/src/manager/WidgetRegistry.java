package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.model.WidgetType;

import java.util.List;
import java.util.Set;

/**
 * filterWidgetIds takes and returns the widget types that are placed.
 */
public interface WidgetRegistry {

    List<String> getWidgetIds();

    void refresh();

    Set<WidgetType> filterWidgetIds(Set<WidgetType> activeInstanceIds);
}
