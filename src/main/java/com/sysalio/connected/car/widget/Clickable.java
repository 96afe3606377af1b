package com.sysalio.connected.car.widget;

/**
 * A widget the user can click.
 */
public interface Clickable extends Widget {
}
