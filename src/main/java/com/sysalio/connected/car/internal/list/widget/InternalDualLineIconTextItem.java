/*
 * Holds a row's second line until the owning InternalBaseList reads it through getLine2 while
 * sending its rows. The icon comes from the superclass.
 */
package com.sysalio.connected.car.internal.list.widget;

import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.list.widget.DualLineIconTextItem;

/**
 * A row of an icon and two lines.
 */
public class InternalDualLineIconTextItem extends InternalSingleLineIconTextItem implements DualLineIconTextItem {

    private String mLine2;

    public InternalDualLineIconTextItem(InternalBaseList list, int position) {
        super(list, position);
    }

    /**
     * Only stores the text; nothing reaches the core until the list sends.
     */
    @Override
    public void setLine2(String line) {
        mLine2 = line;
    }

    public String getLine2() {
        return mLine2;
    }
}
