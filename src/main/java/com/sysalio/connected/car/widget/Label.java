package com.sysalio.connected.car.widget;

/**
 * A text of a screen.
 */
public interface Label extends Widget {
}
