package com.torvatec.native_extension_flutter_plugin.src.manager;

import java.util.List;
import java.util.Set;

/**
 * filterWidgetIds takes and returns raw Sets, so element types are unchecked.
 */
public interface WidgetRegistry {

    List getWidgetIds();

    void refresh();

    Set filterWidgetIds(Set activeInstanceIds);
}
