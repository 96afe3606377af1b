package com.sysalio.connected.car.widget;

/**
 * A widget of a car SDK app's screen.
 */
public interface Widget {

    void setVisible(boolean visible);
}
