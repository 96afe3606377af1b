package com.sysalio.connected.car.widget;

/**
 * A row of a list.
 */
public interface Item {
}
