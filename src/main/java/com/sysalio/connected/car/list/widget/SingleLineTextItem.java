package com.sysalio.connected.car.list.widget;

import com.sysalio.connected.car.widget.Clickable;
import com.sysalio.connected.car.widget.Item;

/**
 * A list row of one line.
 */
public interface SingleLineTextItem extends Item, Clickable {

    void setLine(String line);
}
