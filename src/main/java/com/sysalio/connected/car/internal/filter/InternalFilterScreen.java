/*
 * Implements the filter screen on top of InternalScreen, holding one lazily created list and
 * sending option rows to the platform. getList builds the list once from this screen's identifier
 * plus a fixed index, and setOptions flattens the option items into parallel arrays of names and
 * selection flags, then passes them to the sender under this screen's identifier.
 */
package com.sysalio.connected.car.internal.filter;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.ScreenListener;
import com.sysalio.connected.car.filter.FilterScreen;
import com.sysalio.connected.car.filter.widget.OptionItem;
import com.sysalio.connected.car.internal.InternalScreen;
import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.list.widget.BaseList;
import com.sysalio.connected.car.widget.Clickable;

/**
 * The implementation of the {@link FilterScreen} interface.
 */
public class InternalFilterScreen extends InternalScreen implements
        FilterScreen {

    /**
     * Created on the first getList call and reused afterwards, so every caller shares one list
     * instance.
     */
    private BaseList mList;

    /**
     * Creates a {@link FilterScreen} instance.
     * 
     * @param handle
     *            the platform handle to associate with.
     * @param listener
     *            the {@link ScreenListener}.
     */
    public InternalFilterScreen(Screen handle, ScreenListener listener) {
        super(handle, listener);
    }

    /**
     * {@inheritDoc}
     */
    public Clickable getLastClicked() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public BaseList getList() {
        final int listIdent = 0;
        if (mList == null) {
            // The list identifier joins the screen identifier and the list index with a colon,
            // e.g. mIdent "5" with listIdent 0 gives "5:0".
            mList = new InternalBaseList(String.format("%s:%d", mIdent, listIdent));
        }
        return mList;
    }

    /**
     * {@inheritDoc}
     */
    public void setOptions(OptionItem[] items) {
        // The logged count is -1 when items is null.
        sLogger.d("setOptions(%s) %d", items, items != null ? items.length : -1);
        String[] texts = new String[items.length];
        byte[] icons = new byte[1];
        byte[] rightIconResources = new byte[1];
        boolean[] values = new boolean[items.length];
        // Index i of texts and values always describes the same OptionItem, keeping the two arrays
        // parallel for the sender.
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].getName();
            values[i] = items[i].isSelected();
        }

        // Sent under getIdent(), so the options attach to this screen rather than to its list.
        getSender().setOptions(getIdent(), texts, values,
                icons, rightIconResources);
    }
}
