/*
 * Holds a row's third line, read through getLine3 when InternalBaseList sends its rows. The first
 * lines and the icon come from the superclasses.
 */
package com.sysalio.connected.car.internal.list.widget;

import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.list.widget.TripleLineIconTextItem;

/**
 * A row of an icon and three lines.
 */
public class InternalTripleLineIconTextItem extends InternalDualLineIconTextItem implements TripleLineIconTextItem {

    private String mLine3;

    public InternalTripleLineIconTextItem(InternalBaseList list, int position) {
        super(list, position);
    }

    /**
     * Only stores the text; the core sees it on the next list send.
     */
    @Override
    public void setLine3(String line) {
        mLine3 = line;
    }

    public String getLine3() {
        return mLine3;
    }
}
