package com.sysalio.connected.car;

import com.sysalio.connected.car.widget.Clickable;

/**
 * A screen of a car SDK app, shown by the core app on the head unit.
 */
public interface Screen {

    /** The widget the user clicked last on this screen, or null. */
    Clickable getLastClicked();
}
