package com.sysalio.connected.car.list.widget;

/**
 * A list row of an icon and two lines.
 */
public interface DualLineIconTextItem extends SingleLineIconTextItem {

    void setLine2(String line);
}
