package com.sysalio.connected.car.widget;

/**
 * A button of a screen.
 */
public interface Button extends Clickable {
}
