package com.sysalio.connected.car.filter;

import com.sysalio.connected.car.Screen;

/**
 * A screen of filter options the user selects.
 */
public interface FilterScreen extends Screen {
}
