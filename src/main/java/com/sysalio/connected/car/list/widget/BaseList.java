package com.sysalio.connected.car.list.widget;

import com.sysalio.connected.car.widget.Item;
import com.sysalio.connected.car.widget.Widget;

/**
 * A list of a screen.
 */
public interface BaseList extends Widget {

    void setItems(Item[] items);
}
