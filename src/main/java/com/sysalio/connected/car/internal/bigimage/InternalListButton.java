package com.sysalio.connected.car.internal.bigimage;

import com.sysalio.connected.car.internal.widget.InternalWidget;
import com.sysalio.connected.car.list.widget.BaseList;
import com.sysalio.connected.car.widget.Button;

/**
 * A button of the big image screen: a row of its button list.
 */
public class InternalListButton extends InternalWidget implements Button {

    public InternalListButton(String listIdent, int position, BaseList list) {
        super(listIdent + "#" + position);
    }
}
