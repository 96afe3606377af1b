package com.sysalio.connected.car.internal.widget;

import com.sysalio.connected.car.widget.Label;

/**
 * A label of a car SDK app's screen.
 */
public class InternalLabel extends InternalWidget implements Label {

    public InternalLabel(String ident) {
        super(ident);
    }
}
