package com.sysalio.connected.car.internal.list.widget;

import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.internal.widget.InternalWidget;
import com.sysalio.connected.car.list.widget.SingleLineTextItem;

/**
 * A one-line row of a list; its text goes to the core app with the list's rows.
 */
public class InternalSingleLineTextItem extends InternalWidget implements SingleLineTextItem {

    private String mLine;

    public InternalSingleLineTextItem(InternalBaseList list, int position) {
        super(list.getIdent() + "#" + position);
    }

    @Override
    public void setLine(String line) {
        mLine = line;
    }

    public String getLine() {
        return mLine;
    }
}
