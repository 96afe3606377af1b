package com.sysalio.connected.car.list.widget;

/**
 * A list row of an icon and three lines.
 */
public interface TripleLineIconTextItem extends DualLineIconTextItem {

    void setLine3(String line);
}
