package com.sysalio.connected.car.popup;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.widget.Item;

/**
 * A popup of a header and a list of actions.
 */
public interface PopupScreen extends Screen {

    void setActionList(Item[] items);

    void setHeader(String part1, String part2, byte[] icon);
}
